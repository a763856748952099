// Stand-in for com.otaliastudios:autocomplete (not served here): while the field's text is not
// empty, shows the presenter's list in a popup under the field, with the whole text as the query.
package com.otaliastudios.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * Unlike the library, which asks an AutocompletePolicy when to show the popup and which part of
 * the text is the query, this passes the whole text to presenter.onQuery on every non-empty edit;
 * an item click dismisses the popup unless the callback returns false.
 */
public final class Autocomplete<T> implements TextWatcher {
    private final EditText source;
    private final RecyclerViewPresenter<T> presenter;
    private final AutocompleteCallback<T> callback;
    private final PopupWindow popup;

    private Autocomplete(Builder<T> builder) {
        source = builder.source;
        presenter = builder.presenter;
        callback = builder.callback;
        popup = new PopupWindow(source.getContext());
        popup.setContentView(presenter.getView());
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(builder.background);
        popup.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.elevation,
                source.getContext().getResources().getDisplayMetrics()));
        presenter.setClickListener(new RecyclerViewPresenter.ClickListener<T>() {
            @Override
            public void onClick(T item) {
                if (callback == null || callback.onPopupItemClicked(source.getText(), item)) {
                    dismissPopup();
                }
            }
        });
        source.addTextChangedListener(this);
    }

    public static <T> Builder<T> on(EditText anchor) {
        return new Builder<>(anchor);
    }

    private void dismissPopup() {
        if (popup.isShowing()) {
            popup.dismiss();
            if (callback != null) {
                callback.onPopupVisibilityChanged(false);
            }
        }
    }

    private void showPopup() {
        // A field not yet attached shows nothing, and the popup then waits for the next edit.
        if (!popup.isShowing() && source.isAttachedToWindow()) {
            popup.setWidth(source.getWidth());
            popup.showAsDropDown(source);
            if (callback != null) {
                callback.onPopupVisibilityChanged(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            dismissPopup();
        } else {
            presenter.onQuery(s);
            showPopup();
        }
    }

    public static final class Builder<T> {
        private final EditText source;
        private float elevation = 6;
        private Drawable background;
        private RecyclerViewPresenter<T> presenter;
        private AutocompleteCallback<T> callback;

        private Builder(EditText source) {
            this.source = source;
        }

        public Builder<T> with(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder<T> with(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder<T> with(RecyclerViewPresenter<T> presenter) {
            this.presenter = presenter;
            return this;
        }

        public Builder<T> with(AutocompleteCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Autocomplete<T> build() {
            return new Autocomplete<>(this);
        }
    }
}
