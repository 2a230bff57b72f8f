package ua.com.brasavo.obi_scanning.Exchange.Interfaces;

/*
 * The exchange server's HTTP API.
 *
 * POST {base URL from ExchangeManager.getConnectionString}{apiURI}/goods
 *   e.g. http://server:8080/endpoint/bee-scan_unf/hs/beescan/goods
 *   Authorization: Basic base64(user:password)   (ExchangeManager.getAuthToken)
 *   Content-Type: application/json               body: {"page": 1}   (GoodsPost)
 * answers 200 with {"goods": [{"code": "...", "name": "...", "sku": "..."}, ...]} (GoodsResponse),
 * or 401 when the credentials are wrong.
 */

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import ua.com.brasavo.obi_scanning.Exchange.DataModels.GoodsPost;
import ua.com.brasavo.obi_scanning.Exchange.DataModels.GoodsResponse;

public interface APICall {
    /**
     * Asks for the goods catalog.
     * @param auth      Authorization header value
     * @param apiURI    path of the HTTP service under the base URL, slashes kept as they are
     */
    @POST("{apiURI}/goods")
    Call<GoodsResponse> getProducts(@Header("Authorization") String auth,
                                    @Path(value = "apiURI", encoded = true) String apiURI,
                                    @Body GoodsPost post);
}
