/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.welritor.haituncun.entity;

public class RefreshOrder {
}
