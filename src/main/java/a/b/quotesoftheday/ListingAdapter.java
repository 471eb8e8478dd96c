/*
 * Shows a list of ResponseModel items in a RecyclerView, one data-bound item_available_listing row
 * per position, and passes taps on each row's buttons to Utils actions using that row's imagePath.
 * Share taps go to Utils.shareItem, makeCall taps to Utils.whatsappItem, and taps on the clickable
 * area go to Utils.details along with the position and the whole list. Share and makeCall taps are
 * counted in adapter-wide counters. On the ADS_CLICK-th tap, an interstitial loads behind a
 * blocking progress dialog, and the action runs only after the ad closes or fails to load. setList
 * must be called before the RecyclerView asks for a count or a row.
 */
package a.b.quotesoftheday;

import a.b.quotesoftheday.databinding.ItemAvailableListingBinding;
import a.b.quotesoftheday.databinding.ItemAvailableListingdetailBinding;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.AvailListingHolder> {

    /**
     * Set by setList and held by reference, so getItemCount and onBindViewHolder read the caller's
     * list directly.
     */
    private List<ResponseModel> quoteList;

    /**
     * Passed unchanged into each holder's bindData on every bind.
     */
    private CallbackInterface callbackInterface;

    private Context context;

    /**
     * Created by Loading_Dialog when an ad round starts and dismissed from the ad listener when
     * the load succeeds or fails; it is non-cancelable, so it blocks input until then.
     */
    private ProgressDialog pDialog;

    /**
     * A new interstitial is built on every ADS_CLICK-th tap, and the listener checks isLoaded on
     * this field before showing it.
     */
    private InterstitialAd mInterstitial;

    // every ADS_CLICK-th tap on share or WhatsApp shows an interstitial first
    public static int ADS_CLICK = 4;

    /**
     * Counts share taps across all rows of this adapter, not per item. With ADS_CLICK at 4, the
     * fourth share tap anywhere in the list triggers the ad and resets the counter to 0.
     */
    public int AD_COUNT = 0;

    /**
     * Kept separate from AD_COUNT so makeCall taps reach the ad threshold on their own count.
     */
    public int whatsappAD_COUNT = 0;


    /**
     * Stores the context used for dialogs, ad objects, string resources and Utils calls; the list
     * is supplied later through setList.
     */
    public ListingAdapter(Context ctx, CallbackInterface callbackInterface) {
        this.context = ctx;
        this.callbackInterface = callbackInterface;
    }

    public void setList(List<ResponseModel> list) {
        this.quoteList = list;
    }


    /**
     * Inflates a data-bound row with attachToParent false because RecyclerView attaches it itself;
     * viewType is ignored, so every position gets the same layout.
     */
    @Override
    public AvailListingHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final ItemAvailableListingBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_available_listing, parent, false);
        return new AvailListingHolder(binding);
    }

    @Override
    public void onBindViewHolder(AvailListingHolder itemEntityVHolder, int position) {
        // Rebinding installs fresh click listeners, so a recycled row acts on the item and
        // position now shown in it.
        itemEntityVHolder.bindData(quoteList.get(position), position, callbackInterface);

    }

    public ResponseModel getItem(final int position) {
        return quoteList.get(position);
    }

    @Override
    public int getItemCount() {
        // Throws if setList was never called, because quoteList is still null.
        return quoteList.size();

    }

    /**
     * Holder for the detail-row binding: its share button calls Utils.shareItem directly with no
     * tap counting, and its clickable area opens Utils.details with this adapter's list.
     */
    public class AvailListingDetailHolder extends RecyclerView.ViewHolder {

        ItemAvailableListingdetailBinding mItemAvailableListingBinding;


        public AvailListingDetailHolder(final ItemAvailableListingdetailBinding itemAvailableListingBinding) {
            super(itemAvailableListingBinding.getRoot());

            mItemAvailableListingBinding = itemAvailableListingBinding;
        }

        public void bindData(final ResponseModel mData, final int position, CallbackInterface callbackInterface) {
            mItemAvailableListingBinding.setData(mData);

            mItemAvailableListingBinding.getRoot().findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.shareItem(mData.imagePath, context);
                }
            });

            mItemAvailableListingBinding.getRoot().findViewById(R.id.listItemClickableArea).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utils.details(mData.imagePath, position, context, quoteList);
                }
            });
        }
    }

    /**
     * Keeps the row binding so bindData can set its data and find the buttons under its root view.
     */
    public class AvailListingHolder extends RecyclerView.ViewHolder {

        ItemAvailableListingBinding mItemAvailableListingBinding;


        public AvailListingHolder(final ItemAvailableListingBinding itemAvailableListingBinding) {
            super(itemAvailableListingBinding.getRoot());

            mItemAvailableListingBinding = itemAvailableListingBinding;
        }

        /**
         * Stores the dialog in the adapter field so the ad listener created in the same tap can
         * dismiss it later.
         */
        private void Loading_Dialog() {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getResources().getString(R.string.loading_msg));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * mData and position are final so the anonymous listeners can capture the item bound at
         * this moment.
         */
        public void bindData(final ResponseModel mData, final int position, CallbackInterface callbackInterface) {
            mItemAvailableListingBinding.setData(mData);

            mItemAvailableListingBinding.getRoot().findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counter is incremented before the comparison, so with ADS_CLICK at 4,
                    // taps one to three share at once and tap four enters the ad path.
                    AD_COUNT = AD_COUNT + 1;
                    if (AD_COUNT == ADS_CLICK) {
                        // Reset before loading, so the fifth tap begins a new cycle of four.
                        AD_COUNT = 0;
                        Loading_Dialog();
                        // Order of steps: the dialog is shown first, then the SDK is initialized
                        // with the app id, then a new interstitial gets its unit id and a load
                        // request.
                        MobileAds.initialize(context,
                                context.getResources().getString(R.string.admob_app_id));

                        mInterstitial = new
                                InterstitialAd(context);
                        mInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_intertestial_id));
                        mInterstitial.loadAd(new AdRequest.Builder().build());
                        // Both outcomes end in shareItem: after the ad shown on load is closed, or
                        // right after a failed load. The share is delayed by the ad, not dropped.
                        mInterstitial.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // Dismisses the waiting dialog, then shows the ad only when
                                // isLoaded confirms it; the share itself then runs from
                                // onAdClosed.
                                pDialog.dismiss();
                                if (mInterstitial.isLoaded()) {

                                    mInterstitial.show();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                Utils.shareItem(mData.imagePath, context);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Dismisses the dialog and shares at once, so a failed ad request
                                // still completes the user's action.
                                pDialog.dismiss();
                                Utils.shareItem(mData.imagePath, context);
                            }
                        });
                    } else {
                        Utils.shareItem(mData.imagePath, context);
                    }
                }
            });
            mItemAvailableListingBinding.getRoot().findViewById(R.id.makeCall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same cycle as the share button but on whatsappAD_COUNT; for example, three
                    // shares followed by one makeCall tap show no ad.
                    whatsappAD_COUNT = whatsappAD_COUNT + 1;

                    if (whatsappAD_COUNT == ADS_CLICK) {
                        whatsappAD_COUNT = 0;
                        Loading_Dialog();
                        MobileAds.initialize(context,
                                context.getResources().getString(R.string.admob_app_id));

                        mInterstitial = new
                                InterstitialAd(context);
                        mInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_intertestial_id));
                        mInterstitial.loadAd(new AdRequest.Builder().build());
                        // Mirrors the share listener but ends in Utils.whatsappItem after the ad
                        // is closed or fails to load.
                        mInterstitial.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                pDialog.dismiss();
                                if (mInterstitial.isLoaded()) {

                                    mInterstitial.show();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                Utils.whatsappItem(mData.imagePath, context);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                pDialog.dismiss();
                                Utils.whatsappItem(mData.imagePath, context);
                            }
                        });
                    } else {
                        Utils.whatsappItem(mData.imagePath, context);
                    }
                }
            });


            // Passes the tapped item's image path, its position and the full list to
            // Utils.details, without tap counting or ads.
            mItemAvailableListingBinding.getRoot().findViewById(R.id.listItemClickableArea).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utils.details(mData.imagePath, position, context, quoteList);
                }
            });
        }
    }

    /**
     * Data-binding setter for the imageUrl attribute on AppImageView; null or empty URLs are
     * skipped, leaving the view's current image.
     */
    @BindingAdapter({"imageUrl"})
    public static void setImageUrl(AppImageView appImageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl))
            appImageView.loadImage(imageUrl);
    }

    /**
     * CircleImageView overload: Picasso loads the URL and shows the noimage drawable while loading
     * and on error.
     */
    @BindingAdapter({"imageUrl"})
    public static void setImageUrl(CircleImageView circleImageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl))
            Picasso.with(circleImageView.getContext()).load(imageUrl).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(circleImageView);
    }

    @Override
    public long getItemId(final int position) {
        // The position is used as the item id, so ids follow positions rather than particular
        // items.
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position reports its own view type; onCreateViewHolder ignores viewType and always
        // inflates the same row layout.
        return position;
    }
}
