/*
 * Builds a fixed list of sample cart items when constructed. Parallel arrays of image URLs, ids,
 * prices, counts, titles and pack sizes are joined by index into CarTest objects stored in
 * carTestList.
 */
package com.example.baoli.yibeis.http;

import com.example.baoli.yibeis.bean.CarTest;

import java.util.ArrayList;
import java.util.List;

public class TextData {

    private List<CarTest> carTestList;
    /**
     * 图片地址
     */
    private String[] imageUrl =
            {
                    "http://img03.taobaocdn.com/bao/uploaded/i3/TB1oPKuLpXXXXa0XpXXXXXXXXXX_!!0-item_pic.jpg_450x10000q75.jpg",
                    "http://img03.taobaocdn.com/bao/uploaded/i3/TB1VlN_JpXXXXX9XpXXXXXXXXXX_!!0-item_pic.jpg_450x10000q75.jpg",
                    "http://img03.taobaocdn.com/bao/uploaded/i3/TB1IjboJFXXXXaFXXXXXXXXXXXX_!!0-item_pic.jpg_450x10000q75.jpg",
                    "http://img03.taobaocdn.com/bao/uploaded/i3/TB1oPKuLpXXXXa0XpXXXXXXXXXX_!!0-item_pic.jpg_450x10000q75.jpg",
                    "http://img03.taobaocdn.com/bao/uploaded/i3/TB1KdP_IpXXXXaJXFXXXXXXXXXX_!!0-item_pic.jpg_450x10000q75.jpg",
                    "http://img03.taobaocdn.com/bao/uploaded/i3/TB1jKrkJXXXXXa_XVXXXXXXXXXX_!!0-item_pic.jpg_450x10000q75.jpg"
            };


    private boolean[] checked =
            {false, false, false, false, false, false};

    /**
     * 商品ID
     */
    private int[] id =
            {1, 2, 3, 4, 5, 6};


    private int[] price =
            {11, 22, 33, 44, 55, 66, 77};

    private int[] number =
            {1, 1, 1, 1, 1, 1};

    private String[] title =
            {"我的  1", "他的  2", "我的  3", "是的  4", "别人的  5", "他的  6"};

    private String[] standart =
            {"16只装", "19只装", "3只装", "6只装", "8只装", "5只装"};


    public TextData() {

        // The list is filled once here, so it is ready as soon as the object exists.
        iniListDate();
    }

    private void iniListDate() {
        carTestList = new ArrayList<>();
        // The loop length comes from imageUrl (six entries), so every other array read here needs
        // at least that many; index 0, for example, gives id 1, price 11, number 1, title 我的  1
        // and pack 16只装.
        for (int i = 0; i < imageUrl.length; i++) {
            CarTest carTest = new CarTest();
            carTest.setPrice(price[i]);
            carTest.setCommoidityid(id[i]);
            carTest.setName(title[i]);
            carTest.setPic_url(imageUrl[i]);
            carTest.setNumber(number[i]);
            carTest.setStandart(standart[i]);
            // Each item starts unchecked.
            carTest.setChecked(false);
            carTestList.add(carTest);
        }
    }


}
