/*
 * Inherits every promotion tag setter unchanged and adds no behaviour of its own.
 */
package com.transsion.shopnc.utils.tag;

public class TagUtil4FavoritePage extends PromotionTagUtil {
}
