package com.welritor.haituncun.interation.home.model;

/**
 * tag defaults to 0 for every model. Set it to 2 to get the separate row type.
 */
public class JapanModel {
    // list item view type marker
    public int tag;
}
