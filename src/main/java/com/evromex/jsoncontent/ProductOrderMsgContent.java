/*
 * Declares an empty content class with no fields or methods.
 */
package com.evromex.jsoncontent;

public class ProductOrderMsgContent {
}
