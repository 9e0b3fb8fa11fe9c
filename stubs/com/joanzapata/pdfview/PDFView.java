/*
 * Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview, old JoanZapata library, not
 * served): shows the pages of a PDF asset, rendered with android.graphics.pdf.PdfRenderer, one
 * under the other (or side by side when swipeVertical is false) at the width of the view times the
 * zoom, scrolling both ways. Only the pages near the visible area hold a bitmap. The page in the
 * middle of the view is the current page, reported to the OnPageChangeListener. A file that
 * cannot be opened or rendered shows no pages.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends FrameLayout {
    private static final String TAG = "PDFView";
    private final ScrollView mVerticalScroll;
    private final HorizontalScrollView mHorizontalScroll;
    private final LinearLayout mPages;
    private float mZoom = 1f;
    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mDescriptor;
    private OnPageChangeListener mListener;
    private int mDefaultPage = 1;
    private int mCurrentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVerticalScroll = new ScrollView(context);
        mHorizontalScroll = new HorizontalScrollView(context);
        mPages = new LinearLayout(context);
        mHorizontalScroll.addView(mPages);
        mVerticalScroll.addView(mHorizontalScroll);
        addView(mVerticalScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                update();
            }
        });
    }

    public void zoomTo(float zoom) {
        mZoom = zoom;
        layoutPages();
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String mAssetName;
        private int mPage = 1;
        private boolean mVertical;
        private OnPageChangeListener mPageListener;

        private Configurator(String assetName) {
            mAssetName = assetName;
        }

        /** page counted from 1 */
        public Configurator defaultPage(int page) {
            mPage = page;
            return this;
        }

        public Configurator swipeVertical(boolean vertical) {
            mVertical = vertical;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mPageListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.load(mAssetName, mPage, mVertical, mPageListener);
        }
    }

    private void load(String assetName, int defaultPage, boolean vertical, OnPageChangeListener listener) {
        close();
        mListener = listener;
        mDefaultPage = defaultPage;
        mCurrentPage = 0;
        mPages.removeAllViews();
        mPages.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        try {
            // PdfRenderer needs a seekable file, so the asset is copied to the cache first
            File file = new File(getContext().getCacheDir(), "pdfview-" + new File(assetName).getName());
            InputStream in = getContext().getAssets().open(assetName);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "cannot open " + assetName, e);
            close();
            return;
        }
        for (int i = 0; i < mRenderer.getPageCount(); i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setBackgroundColor(Color.WHITE);
            mPages.addView(page);
        }
        layoutPages();
    }

    private void close() {
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mDescriptor != null) {
                mDescriptor.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "close", e);
        }
        mRenderer = null;
        mDescriptor = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                layoutPages();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    /** Sizes each page to the view's width times the zoom, keeping its aspect ratio. */
    private void layoutPages() {
        if (mRenderer == null || getWidth() == 0) {
            return;
        }
        int width = (int) (getWidth() * mZoom);
        for (int i = 0; i < mPages.getChildCount(); i++) {
            PdfRenderer.Page page = mRenderer.openPage(i);
            int height = page.getWidth() > 0 ? width * page.getHeight() / page.getWidth() : width;
            page.close();
            ImageView view = (ImageView) mPages.getChildAt(i);
            releaseBitmap(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
        final int first = Math.max(0, Math.min(mDefaultPage - 1, mPages.getChildCount() - 1));
        post(new Runnable() {
            @Override
            public void run() {
                if (mPages.getChildCount() > 0) {
                    mVerticalScroll.scrollTo(0, mPages.getChildAt(first).getTop());
                    mHorizontalScroll.scrollTo(mPages.getChildAt(first).getLeft(), 0);
                }
                update();
            }
        });
    }

    /** Renders the pages within one screen of the visible area, drops the others, reports the current page. */
    private void update() {
        if (mRenderer == null || mPages.getChildCount() == 0 || mPages.getChildAt(0).getWidth() == 0) {
            return;
        }
        boolean vertical = mPages.getOrientation() == LinearLayout.VERTICAL;
        int start = vertical ? mVerticalScroll.getScrollY() : mHorizontalScroll.getScrollX();
        int size = vertical ? getHeight() : getWidth();
        int middle = start + size / 2;
        int current = mCurrentPage;
        for (int i = 0; i < mPages.getChildCount(); i++) {
            ImageView view = (ImageView) mPages.getChildAt(i);
            int from = vertical ? view.getTop() : view.getLeft();
            int to = vertical ? view.getBottom() : view.getRight();
            if (from <= middle && middle < to) {
                current = i + 1;
            }
            if (to > start - size && from < start + 2 * size) {
                if (view.getDrawable() == null) {
                    render(i, view);
                }
            } else {
                releaseBitmap(view);
            }
        }
        if (current != mCurrentPage) {
            mCurrentPage = current;
            if (mListener != null) {
                mListener.onPageChanged(current, mPages.getChildCount());
            }
        }
    }

    private void render(int index, ImageView view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        try {
            Bitmap bitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            PdfRenderer.Page page = mRenderer.openPage(index);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            view.setImageBitmap(bitmap);
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "cannot render page " + (index + 1), e);
        }
    }

    private static void releaseBitmap(ImageView view) {
        view.setImageDrawable(null);
    }
}
