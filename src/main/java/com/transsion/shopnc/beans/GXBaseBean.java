/*
 * Declares an empty Serializable class with no fields or methods.
 */
package com.transsion.shopnc.beans;

import java.io.Serializable;

public class GXBaseBean implements Serializable{
}
