/*
 * Declares an empty class with no fields or methods.
 */
package com.welritor.haituncun.interation.form.address.model;

public class Local {
}
