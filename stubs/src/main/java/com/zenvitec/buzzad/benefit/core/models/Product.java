// Stand-in for the reward-ad SDK's shopping product of a CPS ad.
package com.zenvitec.buzzad.benefit.core.models;

public final class Product {
    private final int price;
    private final Integer discountedPrice;
    private final String category;
    private final boolean spotlighted;

    public Product(int price, Integer discountedPrice, String category, boolean spotlighted) {
        this.price = price;
        this.discountedPrice = discountedPrice;
        this.category = category;
        this.spotlighted = spotlighted;
    }

    public int getPrice() {
        return price;
    }

    public Integer getDiscountedPrice() {
        return discountedPrice;
    }

    public String getCategory() {
        return category;
    }

    public boolean isSpotlighted() {
        return spotlighted;
    }
}
