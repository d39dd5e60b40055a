/*
 * Exposes one switch for turning a list footer on or off.
 */
package com.welritor.haituncun.listing;

public interface FooterToggle {

	void setFooterEnabled(boolean enabled);
}
