/*
 * Declares GiftCardBean as an empty class with no fields or methods.
 */
package com.ellaza.zchs.app.bean;

public class GiftCardBean {
}
