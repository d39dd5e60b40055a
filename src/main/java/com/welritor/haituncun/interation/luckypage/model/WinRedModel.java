/*
 * Holds one public, mutable uri field with no accessors or logic.
 */
package com.welritor.haituncun.interation.luckypage.model;

public class WinRedModel {

    public String uri;
}
