// Stand-in for the Piwik SDK's TrackHelper (org.piwik.sdk): builders for screen views, events, orders
// and cart updates that accept the app's values; with(tracker) sends nothing.
package org.piwik.sdk.extra;

import android.app.Activity;

import org.piwik.sdk.Tracker;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(Activity activity) {
        return new Screen();
    }

    public Screen screen(String path) {
        return new Screen();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder();
    }

    public Order order(String orderId, int grandTotal) {
        return new Order();
    }

    public CartUpdate cartUpdate(int grandTotal) {
        return new CartUpdate();
    }

    public static class Screen {

        public Screen title(String title) {
            return this;
        }

        /**
         * Every builder here ignores its arguments and with() sends nothing, unlike the Piwik SDK,
         * whose with(tracker) builds the hit from those values and hands it to the tracker.
         */
        public void with(Tracker tracker) {
        }
    }

    public static class EventBuilder {

        public EventBuilder name(String name) {
            return this;
        }

        public EventBuilder value(Float value) {
            return this;
        }

        public void with(Tracker tracker) {
        }
    }

    public static class Order {

        public Order subTotal(int subTotal) {
            return this;
        }

        public Order tax(int tax) {
            return this;
        }

        public Order shipping(int shipping) {
            return this;
        }

        public Order discount(int discount) {
            return this;
        }

        public Order items(EcommerceItems items) {
            return this;
        }

        public void with(Tracker tracker) {
        }
    }

    public static class CartUpdate {

        public CartUpdate items(EcommerceItems items) {
            return this;
        }

        public void with(Tracker tracker) {
        }
    }
}
