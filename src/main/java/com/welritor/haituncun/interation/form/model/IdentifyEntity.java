/*
 * Empty class that declares no fields, methods or constructors of its own.
 */
package com.welritor.haituncun.interation.form.model;

public class IdentifyEntity {
}
