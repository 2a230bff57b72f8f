package ua.com.brasavo.obi_scanning.Exchange.DataModels;

/**
 * Body of the goods request: which page of the goods catalog to send, from 1. Sent as
 * {"page": 1}.
 */
public class GoodsPost {
    private final int page;

    public GoodsPost(int page) {
        this.page = page;
    }
}
