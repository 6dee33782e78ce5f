/*
 * Banner entry from selectSwiper replies, carrying only the image path or URL.
 */
package com.bd.team.bean;

public class BannerBean {
    private String image;

    public String getImage() {
        return image;
    }
}
