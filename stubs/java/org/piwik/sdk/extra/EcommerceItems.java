// Stand-in for the Piwik SDK's EcommerceItems (org.piwik.sdk): the goods of an order or cart, by sku.
// Items stay mutable after being added; their values are read when the hit is recorded.
package org.piwik.sdk.extra;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class EcommerceItems {

    private final Map<String, Item> items = new LinkedHashMap<>();

    public void addItem(Item item) {
        items.put(item.sku, item);
    }

    public void remove(String sku) {
        items.remove(sku);
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    /** The items as a JSON array of [sku, name, category, price, quantity]. */
    public String toJson() {
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (Item item : items.values()) {
            if (!first) sb.append(',');
            first = false;
            sb.append('[').append(quote(item.sku)).append(',').append(quote(item.name)).append(',')
                    .append(quote(item.category)).append(',')
                    .append(item.price == null ? "0" : TrackHelper.centsToDecimal(item.price)).append(',')
                    .append(item.quantity == null ? 1 : item.quantity).append(']');
        }
        return sb.append(']').toString();
    }

    private static String quote(String s) {
        if (s == null) return "\"\"";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    public static class Item {
        private final String sku;
        private String name;
        private String category;
        private Integer price;
        private Integer quantity;

        public Item(String sku) {
            this.sku = sku;
        }

        public Item name(String name) {
            this.name = name;
            return this;
        }

        public Item category(String category) {
            this.category = category;
            return this;
        }

        /** Price in cents. */
        public Item price(int price) {
            this.price = price;
            return this;
        }

        public Item quantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public String getSku() {
            return sku;
        }

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }

        public Integer getPrice() {
            return price;
        }

        public Integer getQuantity() {
            return quantity;
        }
    }
}
