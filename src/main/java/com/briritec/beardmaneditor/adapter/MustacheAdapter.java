/*
 * Shows a list of drawable resource IDs in a RecyclerView and reserves every tenth position,
 * starting at 0, for a native ad cell. getItemViewType picks the cell kind, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder only fills image cells. Taps on an image go
 * to the hosting context as a ValuesListener together with this adapter's category. Ad cells load
 * their ad once, when they are created.
 */
package com.briritec.beardmaneditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.listener.ValuesListener;
import com.briritec.beardmaneditor.util.EditorData;

import java.util.List;

public class MustacheAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    /**
     * Entries may be null; a null ID sets no new image on bind and shows a toast when tapped.
     */
    private List<Integer> items;
    private ValuesListener listener;
    private int category;

    private static final int ITEM = 1;
    private static final int AD_ITEM = 2;

    public MustacheAdapter(Context context, List<Integer> items, int category) {
        this.context = context;
        this.items = items;
        this.category = category;
        // The context must implement ValuesListener, otherwise this cast throws ClassCastException
        // when the adapter is built.
        listener = (ValuesListener) context;


    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 10, 20 and so on get the ad type, so the entries of items at those indexes
        // are never shown as images; a list of 25 entries shows 22 images and 3 ads.
        if (position % 10 == 0) {
            return AD_ITEM;
        } else {
            return ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Ad holders need no binding because their ad view is loaded in the NativeAdHolder
        // constructor.
        if (!(holder instanceof MustacheHolder))
            return;
        Integer resID = items.get(position);
        MustacheHolder viewHolder = (MustacheHolder) holder;
        // With a null ID the recycled ImageView keeps whatever image it showed before.
        if (resID != null) {
            viewHolder.mustacheImage.setImageResource(resID);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType != AD_ITEM) {
            View view = inflater.inflate(R.layout.item_place, parent, false);
            viewHolder = new MustacheHolder(view);

        } else {
            View view = inflater.inflate(R.layout.list_item_native_ad, parent, false);
            viewHolder = new NativeAdHolder(view);

        }
        return viewHolder;
    }


    public class MustacheHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mustacheImage;

        public MustacheHolder(View itemView) {
            super(itemView);
            mustacheImage = (ImageView) itemView.findViewById(R.id.img_btnMustache);
            mustacheImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();

            Log.e("ImagesAdapter", "onClick: " + position);
            if (items.get(position) != null) {

                listener.onValuesChanged(items.get(position), category, position);
            } else {
                // Tapping an entry whose ID is null only shows the not-loaded toast; the listener
                // is not called.
                EditorData.showToast(context, context.getResources().getString(R.string.string_img_not_loaded));
            }
        }
    }


    public class NativeAdHolder extends RecyclerView.ViewHolder {


        private final LinearLayout adContainer;
        private NativeExpressAdView adView;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adContainer = (LinearLayout) itemView.findViewById(R.id.nativeAd);
            // The container stays hidden until onAdLoaded, so a failed or pending ad takes no
            // space.
            adContainer.setVisibility(View.GONE);

            adView = new NativeExpressAdView(context);
            // A width of -1 is the library's full-width size, and the height is 132 dp.
            adView.setAdSize(new AdSize(-1, 132));
            adView.setAdUnitId(context.getResources().getString(R.string.ad_nativeAd_ID));
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // These logs are written only when a listener is set; the visibility change
                    // below runs either way.
                    if (listener != null)
                        Log.i("AndroidBash", "onAdFailedToLoad");
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (listener != null)
                        Log.i("AndroidBash", "onAdOpened");
                }


                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (listener != null)
                        Log.i("AndroidBash", "onAdClosed");
                }


                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (listener != null)
                        Log.i("AndroidBash", "onAdLeftApplication");
                }
            });
            adContainer.addView(adView);
            // Each ad holder makes one request when it is created. When RecyclerView recycles the
            // holder for another ad position, the same ad view is shown again without a new
            // request.
            adView.loadAd(EditorData.buildAdRequest());
        }


    }


}
