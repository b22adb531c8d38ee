// Stand-in for the Piwik SDK's TrackHelper (org.piwik.sdk): builders for screen views, events, orders
// and cart updates; with(tracker) records the hit in the tracker (parameter names of the Matomo
// tracking API).
package org.piwik.sdk.extra;

import android.app.Activity;

import org.piwik.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class TrackHelper {

    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(Activity activity) {
        String path = activity == null ? "/" : "/" + activity.getClass().getName();
        Screen screen = new Screen(path);
        if (activity != null && activity.getTitle() != null) {
            screen.title(activity.getTitle().toString());
        }
        return screen;
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public Order order(String orderId, int grandTotal) {
        return new Order(orderId, grandTotal);
    }

    public CartUpdate cartUpdate(int grandTotal) {
        return new CartUpdate(grandTotal);
    }

    static String centsToDecimal(int cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    public static class Screen {
        private final String path;
        private String title;

        Screen(String path) {
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("url", path);
            p.put("action_name", title != null ? title : path);
            tracker.track(p);
        }
    }

    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("e_c", category);
            p.put("e_a", action);
            if (name != null) p.put("e_n", name);
            if (value != null) p.put("e_v", String.valueOf(value));
            tracker.track(p);
        }
    }

    public static class Order {
        private final String orderId;
        private final int grandTotal;
        private Integer subTotal, tax, shipping, discount;
        private EcommerceItems items;

        Order(String orderId, int grandTotal) {
            this.orderId = orderId;
            this.grandTotal = grandTotal;
        }

        public Order subTotal(int subTotal) {
            this.subTotal = subTotal;
            return this;
        }

        public Order tax(int tax) {
            this.tax = tax;
            return this;
        }

        public Order shipping(int shipping) {
            this.shipping = shipping;
            return this;
        }

        public Order discount(int discount) {
            this.discount = discount;
            return this;
        }

        public Order items(EcommerceItems items) {
            this.items = items;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("idgoal", "0");
            p.put("ec_id", orderId);
            p.put("revenue", centsToDecimal(grandTotal));
            if (subTotal != null) p.put("ec_st", centsToDecimal(subTotal));
            if (tax != null) p.put("ec_tx", centsToDecimal(tax));
            if (shipping != null) p.put("ec_sh", centsToDecimal(shipping));
            if (discount != null) p.put("ec_dt", centsToDecimal(discount));
            if (items != null) p.put("ec_items", items.toJson());
            tracker.track(p);
        }
    }

    public static class CartUpdate {
        private final int grandTotal;
        private EcommerceItems items;

        CartUpdate(int grandTotal) {
            this.grandTotal = grandTotal;
        }

        public CartUpdate items(EcommerceItems items) {
            this.items = items;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("idgoal", "0");
            p.put("revenue", centsToDecimal(grandTotal));
            if (items != null) p.put("ec_items", items.toJson());
            tracker.track(p);
        }
    }
}
