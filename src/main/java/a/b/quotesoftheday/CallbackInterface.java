package a.b.quotesoftheday;

import java.util.List;

/**
 * Receives the list that Utils.fetchData fetched, on the main thread; null when the fetch failed.
 */
public interface CallbackInterface {

    void onResponse(List<ResponseModel> responseModelList);
}
