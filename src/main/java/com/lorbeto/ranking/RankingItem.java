/*
 * Plain holder for one ranked app; TopTenFragment.fetchTopApps fills each field from one JSON
 * object.
 */
package com.lorbeto.ranking;

public class RankingItem {
    String title;
    String category;
    String imageUrl;
    String apkUrl;
    String packageName;
}
