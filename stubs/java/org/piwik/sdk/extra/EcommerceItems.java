// Stand-in for the Piwik SDK's EcommerceItems (org.piwik.sdk): accepts the goods of an order or cart.
package org.piwik.sdk.extra;

public class EcommerceItems {

    public void addItem(Item item) {
    }

    public void clear() {
    }

    public static class Item {

        public Item(String sku) {
        }

        public Item name(String name) {
            return this;
        }

        public Item category(String category) {
            return this;
        }

        public Item price(int price) {
            return this;
        }

        public Item quantity(int quantity) {
            return this;
        }
    }
}
