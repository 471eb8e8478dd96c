/*
 * Shows ResponseModel items in a RecyclerView with the item_available_listingdetail layout, one
 * data-bound row per position. Each row passes its imagePath to Utils: share taps go to
 * Utils.shareItem, makeCall taps to Utils.whatsappItem, and sendSms taps to Utils.setWallpaper
 * with no ad counting. Share and makeCall taps advance adapter-wide counters. On the ADS_CLICK-th
 * tap, an interstitial loads behind a blocking progress dialog, and the action runs after the ad
 * closes or fails. setList must be called before the adapter is asked for rows.
 */
package a.b.quotesoftheday;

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

public class ListingAdapterdetail extends RecyclerView.Adapter<ListingAdapterdetail.AvailListingDetailHolder> {

    /**
     * Held by reference from setList; getItemCount and onBindViewHolder read it directly and throw
     * while it is still null.
     */
    private List<ResponseModel> quoteList;

    private CallbackInterface callbackInterface;

    private Context context;

    /**
     * Replaced on every ADS_CLICK-th tap; the listener reads this field when deciding whether to
     * show the ad.
     */
    private InterstitialAd mInterstitial;

    /**
     * Non-cancelable dialog created by Loading_Dialog and dismissed by the ad listener when
     * loading ends either way.
     */
    private ProgressDialog pDialog;

    /**
     * Share taps across all rows share this counter; with ADS_CLICK at 4, the fourth share tap in
     * the list starts an ad round and resets the counter to 0.
     */
    public int AD_COUNT = 0;

    /**
     * Separate from AD_COUNT, so makeCall taps count toward their own ad round.
     */
    public int whatsappAD_COUNT = 0;

    // every ADS_CLICK-th tap on share or WhatsApp shows an interstitial first
    public static int ADS_CLICK = 4;

    public static final String DOWNLOAD_FOLDER_PATH_FUN_WALLPAPER = "Greetings";

    /**
     * Stores only the context and callback; the list comes later through setList.
     */
    public ListingAdapterdetail(Context ctx, CallbackInterface callbackInterface) {
        this.context = ctx;
        this.callbackInterface = callbackInterface;
    }

    public void setList(List<ResponseModel> list) {
        this.quoteList = list;
    }


    @Override
    public AvailListingDetailHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // Inflates the detail row with attachToParent false because RecyclerView attaches it;
        // viewType plays no part.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final ItemAvailableListingdetailBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_available_listingdetail, parent, false);
        return new AvailListingDetailHolder(binding);
    }

    @Override
    public void onBindViewHolder(AvailListingDetailHolder itemEntityVHolder, int position) {
        // Each bind replaces the row's click listeners, so they act on the item now shown.
        itemEntityVHolder.bindData(quoteList.get(position), position, callbackInterface);

    }

    public ResponseModel getItem(final int position) {
        return quoteList.get(position);
    }

    @Override
    public int getItemCount() {
        return quoteList.size();

    }

    /**
     * Keeps the detail-row binding, whose root view is searched for the share, sendSms and
     * makeCall buttons.
     */
    public class AvailListingDetailHolder extends RecyclerView.ViewHolder {

        ItemAvailableListingdetailBinding mItemAvailableListingBinding;


        public AvailListingDetailHolder(final ItemAvailableListingdetailBinding itemAvailableListingBinding) {
            super(itemAvailableListingBinding.getRoot());

            mItemAvailableListingBinding = itemAvailableListingBinding;
        }

        /**
         * Stores the dialog in the adapter field so the listener built during the same tap can
         * dismiss it.
         */
        private void Loading_Dialog() {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getResources().getString(R.string.loading_msg));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * mData is final so each anonymous listener captures the item bound at this time.
         */
        public void bindData(final ResponseModel mData, int position, CallbackInterface callbackInterface) {
            mItemAvailableListingBinding.setData(mData);

            mItemAvailableListingBinding.getRoot().findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Incremented before the test, so with ADS_CLICK at 4 the first three taps
                    // share immediately.
                    AD_COUNT = AD_COUNT + 1;
                    if (AD_COUNT == ADS_CLICK) {
                        AD_COUNT = 0;
                        // The dialog is shown first, then the SDK is initialized and a new
                        // interstitial is given its unit id and a load request, then the listener
                        // that ends the wait is attached.
                        Loading_Dialog();
                        MobileAds.initialize(context,
                                context.getResources().getString(R.string.admob_app_id));

                        mInterstitial = new
                                InterstitialAd(context);
                        mInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_intertestial_id));
                        mInterstitial.loadAd(new AdRequest.Builder().build());
                        // Both outcomes end in shareItem: after the shown ad is closed, or
                        // straight after a failed load.
                        mInterstitial.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // Dismisses the dialog and shows the ad only if isLoaded confirms
                                // it; the share follows in onAdClosed.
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
                                pDialog.dismiss();
                                Utils.shareItem(mData.imagePath, context);
                            }
                        });
                    } else {
                        Utils.shareItem(mData.imagePath, context);
                    }
                }
            });

            mItemAvailableListingBinding.getRoot().findViewById(R.id.sendSms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the image path straight to Utils.setWallpaper, with no tap counting
                    // or ad.
                    Utils.setWallpaper(mData.imagePath, context);
                }
            });
            mItemAvailableListingBinding.getRoot().findViewById(R.id.makeCall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same cycle as share but on whatsappAD_COUNT, so share and makeCall reach
                    // ADS_CLICK independently.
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
                        // Mirrors the share listener; Utils.whatsappItem runs after the ad closes
                        // or fails to load.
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
                                // Dismisses the dialog and runs the action at once, so a failed ad
                                // request does not block it.
                                pDialog.dismiss();
                                Utils.whatsappItem(mData.imagePath, context);
                            }
                        });
                    } else {
                        Utils.whatsappItem(mData.imagePath, context);
                    }
                }
            });
        }
    }

    @BindingAdapter({"imageUrl"})
    public static void setImageUrl(AppImageView appImageView, String imageUrl) {
        // Setter for imageUrl on AppImageView; null or empty URLs are skipped.
        if (!TextUtils.isEmpty(imageUrl))
            appImageView.loadImage(imageUrl);
    }

    @BindingAdapter({"imageUrl"})
    public static void setImageUrl(CircleImageView circleImageView, String imageUrl) {
        // CircleImageView version: Picasso loads the URL with noimage as both the placeholder and
        // the error image.
        if (!TextUtils.isEmpty(imageUrl))
            Picasso.with(circleImageView.getContext()).load(imageUrl).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(circleImageView);
    }

    @Override
    public long getItemId(final int position) {
        // The position is used as the item id, so ids are tied to positions rather than items.
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position reports its own view type, but onCreateViewHolder ignores it.
        return position;
    }
}
