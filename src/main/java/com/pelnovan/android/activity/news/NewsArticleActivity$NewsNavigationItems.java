package com.pelnovan.android.activity.news;

import com.pelnovan.force.R;

/**
 * Enum for different states of the news page.
 */
public enum NewsArticleActivity$NewsNavigationItems {


    ALLNEWS(R.string.all_news_title, "all_news"),
    NEWSTIPS(R.string.news_tips, "news_tips"),
    MISSIONS(R.string.missions_title, "news_missions");

    private int titleRes;
    private String id;

    private NewsArticleActivity$NewsNavigationItems(int titleRes, String id) {
        this.titleRes = titleRes;
        this.id = id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getId(){
        return id;
    }

    public static int getCount(){
        return values().length;
    }

    public static NewsArticleActivity$NewsNavigationItems getItem(int index){
        return values()[itemMap[index]];
    }

    /**
     * Maps dropdown positions to ordinals. It is identity now, so position equals ordinal. getItem
     * throws for an index outside 0 to 2.
     */
    private static int[] itemMap = new int[]{0, 1, 2};

    public static int getMappedOrdinal(NewsArticleActivity$NewsNavigationItems item){
        for(int i = 0; i < getCount(); i++){
            if(itemMap[i] == item.ordinal()){
                return i;
            }
        }

        // Position 0 is returned when no entry maps to the item.
        return 0;
    }

}
