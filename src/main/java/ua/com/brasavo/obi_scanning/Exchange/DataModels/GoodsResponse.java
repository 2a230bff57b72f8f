package ua.com.brasavo.obi_scanning.Exchange.DataModels;

import java.util.List;

/**
 * Answer to the goods request: {"goods": [{"code": "...", "name": "...", "sku": "..."}, ...]}.
 */
public class GoodsResponse {
    private List<Good> goods;

    public List<Good> getGoods() {
        return goods;
    }

    /**
     * One good of the catalog.
     */
    public static class Good {
        private String code;
        private String name;
        private String sku;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getSku() {
            return sku;
        }
    }
}
