/*
 * Declares an empty public model class with no fields or methods.
 */
package com.welritor.haituncun.interation.infosecurity.model;

public class SafeInfo {
}
