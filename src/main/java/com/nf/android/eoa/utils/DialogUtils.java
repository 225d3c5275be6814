/*
 * Builds the app's pop-up dialogs as static helpers: selection lists, confirmation and notice
 * boxes, text input, update prompts, image previews, a loading spinner and address pickers. Many
 * take a plain Context, cast it to Activity to read the display size, and size the window as a
 * fraction of that size. Some helpers call show() themselves; others, mostly the ones that inflate
 * a full-screen bottom-anchored layout, return the dialog unshown, so the caller must call show().
 * Clicks come back either through the three nested listener interfaces, which receive the Dialog,
 * or through a View.OnClickListener whose view tag may carry the dialog's text. The only shared
 * state is the static Glide options used for image previews.
 */
package com.nf.android.eoa.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelector;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.util.List;

public class DialogUtils {

    /**
     * Shared by every image that showImagesDialog loads. The placeholder and the error image are
     * the same drawable, images are centre-cropped, and nothing is written to Glide's disk cache,
     * so reopening a dialog fetches the images again.
     */
    static RequestOptions imageOptions = new RequestOptions()
            .placeholder(2131231100)
            .error(2131231100)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    /**
     * Same as showSelectDialogCancelable with cancelable set to true, so a touch outside the list
     * closes the dialog.
     */
    public static Dialog showSelectDialog(final Context context, String title, final String[] items, final ItemSelectListener listener) {
        return showSelectDialogCancelable(context, title, items, listener, true);
    }

    /**
     * Passes a null first message into showLoadingDialogWithTitle, which in turn builds the dialog
     * with showLoadingDialog; the dialog comes back unshown.
     */
    public static Dialog showLoadingDialogByMessage(Context context, String msg) {
        return showLoadingDialogWithTitle(context, null, msg);
    }

    /**
     * Shows the dialog before it looks up its views, because the views come from the content
     * layout set on the dialog. The only button just dismisses, so no result goes back to the
     * caller.
     */
    public static void showTipDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context, 2131886787);
        dialog.setContentView(2131493041);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView title = dialog.findViewById(2131296360);
        title.setText(msg);

        TextView submit = dialog.findViewById(2131296390);
        submit.setText(2131820806);
        submit.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Previews one remote image in a window as wide as the display and half its height; for
     * example, a 1080x2000 display gives a 1080x1000 window. The context must be an Activity, or
     * the cast when the display is read throws ClassCastException.
     */
    public static Dialog showImageDialog(Context context, String imageUrl) {
        Dialog dialog = new Dialog(context, 2131886792);
        FrameLayout layout = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        // The FrameLayout and the ImageView each get their own MATCH_PARENT params object, since
        // one LayoutParams instance is not shared between two views.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        layout.addView(imageView);
        // Glide loads the image on its own thread and puts it into the ImageView later, so the
        // dialog can be shown before the image arrives.
        RequestBuilder<Drawable> request = Glide.with(context).load(imageUrl);
        request.apply(ResourceUtils.getDrawable(2131230915));
        request.into(imageView);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(2131886784);
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.height = (int) (defaultDisplay.getHeight() * 0.5);
        attr.width = defaultDisplay.getWidth();
        window.setAttributes(attr);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a bottom-anchored list of the given strings at 95% of the display width; for example,
     * 1080 px gives 1026. cancelable only controls whether a touch outside closes the dialog; the
     * back key can still cancel it. Tapping a row does not close the dialog: the listener gets the
     * dialog, the row text and its index, and must dismiss it itself. items must not be null,
     * because ArrayAdapter needs a backing array.
     */
    public static Dialog showSelectDialogCancelable(final Context context, String title, final String[] items, final ItemSelectListener listener, boolean cancelable) {
        final Dialog dialog = new Dialog(context, 2131886792);
        dialog.setContentView(2131493137);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        window.setWindowAnimations(2131886784);
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = (int) (defaultDisplay.getWidth() * 0.95);
        window.setAttributes(attr);

        TextView str = dialog.findViewById(2131297278);
        str.setText(title);

        ListView listView = dialog.findViewById(2131296757);
        listView.setAdapter(new ArrayAdapter<>(context, 2131493138, items));
        // items[position] works because the adapter was built from the same array, so list
        // positions and array indices match.
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onItemSelect(dialog, items[position], position));
        dialog.show();
        return dialog;
    }

    /**
     * Fixes the height ratio at 0.25 and the confirm text colour at one colour resource; for
     * example, a display 2000 px tall gives a 500 px dialog.
     */
    public static void showConfirmDialog(Context context, String content, String cancelText, String confirmText, final InputConfirmListener listener) {
        showColoredRatioDialog(context, content, cancelText, confirmText, 0.25, context.getResources().getColor(2131099718), listener);
    }


    /**
     * Returns an unshown, non-cancelable dialog, so only the cancel view closes it. The title
     * argument goes into the view held as contentText. On submit, the text of the content view is
     * stored in the clicked view's tag before the listener runs, and the dialog stays open, so the
     * listener must close it.
     */
    public static Dialog showContentDialog(Activity context, String title, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, 2131886081);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(2131493009, null);
        TextView titleText = view.findViewById(R.id.title);
        TextView contentText = view.findViewById(2131296450);
        TextView content = view.findViewById(com.baidu.ocr.ui.R.id.content);
        TextView cancel = view.findViewById(2131296396);
        TextView submit = view.findViewById(2131296401);
        contentText.setText(title);

        cancel.setOnClickListener(v -> dialog.cancel());
        submit.setOnClickListener(v -> {
            v.setTag(content.getText().toString());
            listener.onClick(v);
        });

        // Reads the real pixel size of the display so the inflated view can be laid out at full
        // screen size inside the dialog window.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 设置弹出框的位置等属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.45f);
        // setContentView here comes after the gravity and dim settings, and show() is never
        // called, so nothing appears until the caller shows the returned dialog.
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        return dialog;
    }

    /**
     * showChoiceDialog with showCancel set to true, so the cancel button and its spacer are
     * visible and the back key can cancel.
     */
    public static Dialog showOptionDialog(Activity context, String title, String tip, String confirmText, int textColor, View.OnClickListener listener) {
        return showChoiceDialog(context, title, tip, true, confirmText, textColor, listener);
    }

    /**
     * Loads the region items stored under key from RegionDao and lists their names. When there are
     * more than five names, the height is capped at 45% of the display; for example, 2000 px gives
     * 900. When the name array is null, the method returns without setting the title or list and
     * without showing the dialog.
     */
    public static Dialog showItemListDialog(Context context, String title, String key, final ItemClickListener listener) {
        final Dialog dialog = new Dialog(context, 2131886792);
        dialog.setContentView(2131493137);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        window.setWindowAnimations(2131886784);
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        // items is kept for the click handler, because only the names reach the adapter and the
        // handler needs each item's name and value.
        final List<CodeItem> items = RegionDao.getInstance().listCodeItems(key);
        String[] array = AddressUtil.toNameArray(items);
        if (array != null) {
            if (array.length > 5) {
                attr.height = (int) (defaultDisplay.getHeight() * 0.45);
            }
            attr.width = (int) (defaultDisplay.getWidth() * 0.95);
            window.setAttributes(attr);

            TextView str = dialog.findViewById(2131297278);
            str.setText(title);

            ListView listView = dialog.findViewById(2131296757);
            listView.setAdapter(new ArrayAdapter<>(context, 2131493138, array));
            // Indexes items with the list position, so the code relies on the names array being in
            // the same order as items.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                CodeItem item = items.get(position);
                listener.onSelect(dialog, item.getName(), item.getValue(), position);
            });
            dialog.show();
        }
        return dialog;
    }

    /**
     * Returns an unshown, non-cancelable dialog with a title, scrollable text and one button that
     * cancels it. An empty title hides the title view; an empty confirmText hides the button and
     * its spacer, which leaves no button to close it. Any textColor other than zero is used here
     * only as a switch: it fixes the scroll area at 30% of the display height.
     */
    public static Dialog showScrollDialog(Activity context, String title, String tip, String confirmText, int textColor, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, 2131886081);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(2131493006, null);
        TextView titleText = view.findViewById(R.id.title);
        ScrollView scrollView = view.findViewById(2131297041);
        TextView contentText = view.findViewById(com.baidu.ocr.ui.R.id.content);
        View space = view.findViewById(2131296834);
        TextView confirm = view.findViewById(2131296396);
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        } else {
            confirm.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentText.setText(tip);
        confirm.setOnClickListener(v -> dialog.cancel());

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 设置弹出框的位置等属性
        if (textColor != 0) {
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            // For example, a 2000 px tall display gives a scroll area 600 px high, so long text
            // scrolls instead of stretching the dialog.
            layoutParams.height = (int) (dm.heightPixels * 0.30);
            scrollView.setLayoutParams(layoutParams);
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.45f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        return dialog;
    }

    /**
     * Works like showSelectDialogCancelable, but the rows come from a string-array resource and a
     * touch outside always closes the dialog. An invalid resId makes getStringArray throw
     * Resources.NotFoundException.
     */
    public static void showResourceListDialog(Context context, String title, int resId, final ItemSelectListener listener) {
        final Dialog dialog = new Dialog(context, 2131886792);
        dialog.setContentView(2131493137);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        window.setWindowAnimations(2131886784);
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = (int) (defaultDisplay.getWidth() * 0.95);
        window.setAttributes(attr);

        TextView str = dialog.findViewById(2131297278);
        str.setText(title);

        ListView listView = dialog.findViewById(2131296757);
        final String[] items = context.getResources().getStringArray(resId);
        listView.setAdapter(new ArrayAdapter<>(context, 2131493138, items));
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onItemSelect(dialog, items[position], position));
        dialog.show();
    }

    /**
     * showInputDialog with type 0, so the field starts empty with a hint and is either a password
     * field or limited to 10 characters.
     */
    public static void showSimpleInputDialog(Context context, String title, final InputConfirmListener listener) {
        showInputDialog(context, title, 0, listener);
    }


    /**
     * type 1 or 2 fills the field with one of two fixed string resources; any other value leaves
     * it empty. The window is 80% of the display width and 25% of its height, and it is shown
     * before the views are read. Cancel and submit share one listener, which gets the field text
     * and must tell the buttons apart by the view id and dismiss the dialog.
     */
    public static void showInputDialog(Context context, String title, int type, final InputConfirmListener listener) {

        final Dialog dialog = new Dialog(context, 2131886787);
        dialog.setContentView(2131492941);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.height = (int) (defaultDisplay.getHeight() * 0.25);
        attr.width = (int) (defaultDisplay.getWidth() * 0.80);
        window.setAttributes(attr);

        dialog.show();

        final EditText editText = dialog.findViewById(2131296354);
        if (type == 1) {
            editText.setText(context.getString(2131820585));
        } else if (type == 2) {
            editText.setText(context.getString(2131820893));
        } else {
            editText.setHint("请输入...");
            // If title is null this equals() call throws NullPointerException; title must be set
            // whenever type is not 1 or 2.
            if (title.equals(context.getString(2131820764))) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                // In this branch the second hint replaces the first.
                editText.setHint("请输入内容，最大长度为10");
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Cuts the text to its first 10 characters; for example, pasting 14
                        // characters deletes positions 10 to 14. The delete fires afterTextChanged
                        // again, but the length is then 10, so the watcher stops there.
                        if (s.length() > 10) {
                            s.delete(10, s.length());
                        }
                    }
                });
            }

        }
        TextView str = dialog.findViewById(R.id.title);
        str.setText(title);


        Button cancel = dialog.findViewById(2131296588);
        Button submit = dialog.findViewById(2131296589);

        // One lambda serves both buttons, so the value passed on is the field text whichever
        // button was tapped.
        View.OnClickListener clickListener = v -> listener.onClick(dialog, v, editText.getText().toString());
        cancel.setOnClickListener(clickListener);
        submit.setOnClickListener(clickListener);
    }

    /**
     * showCancel controls both the cancel button's visibility and whether a touch outside closes
     * the dialog. The submit button gets the caller's listener directly and does not dismiss the
     * dialog, so the dialog stays open after a tap unless the listener closes it.
     */
    public static void showNoticeDialog(Context context, String title, String tip, boolean showCancel, String confirmText, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, 2131886787);
        dialog.setContentView(2131492944);
        dialog.setCanceledOnTouchOutside(showCancel);
        TextView titleText = dialog.findViewById(R.id.title);
        titleText.setText(title);
        TextView contentText = dialog.findViewById(2131296360);
        contentText.setText(tip);
        Button cancel = dialog.findViewById(2131296396);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView submit = dialog.findViewById(2131296401);
        submit.setText(confirmText);
        submit.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * With forceUpdate the dialog cannot be cancelled by touch or back key, so only the buttons
     * remain. It is shown before its views are filled in, and the window takes 80% of the display
     * width.
     */
    public static void showUpdateDialog(Context context, String version, String tip, String confirmText, String cancelText, final boolean forceUpdate, final InputConfirmListener listener) {
        final Dialog dialog = new Dialog(context, 2131886787);
        dialog.setContentView(2131493262);
        if (forceUpdate) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }

        Window window = dialog.getWindow();
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = (int) (defaultDisplay.getWidth() * 0.80);
        window.setAttributes(attr);

        dialog.show();

        TextView title = dialog.findViewById(2131297265);
        // For example, version "2.1" gives the title 【V2.1更新提示】; an empty or null version leaves
        // the number out.
        if (!TextUtils.isEmpty(version)) {
            title.setText("【V" + version + "更新提示】");
        } else {
            title.setText("【更新提示】");
        }
        final TextView text = dialog.findViewById(2131296354);
        text.setText(StringUtils.toHalfWidth(tip));

        final Button confirm = dialog.findViewById(2131296588);
        confirm.setText(confirmText);
        final Button cancel = dialog.findViewById(2131296589);
        cancel.setText(cancelText);

        // In forced mode the label passed as confirmText is replaced by a fixed exit label.
        if (forceUpdate) {
            confirm.setText("退出");
        }

        // In forced mode the view held as cancel is relabelled as "upgrading" before the listener
        // runs, on every tap. The listener gets the tip text shown in the dialog, not any user
        // input, and must dismiss the dialog itself.
        View.OnClickListener clickListener = v -> {
            if (forceUpdate) {
                cancel.setText("正在升级...");
            }
            listener.onClick(dialog, v, text.getText().toString());
        };
        confirm.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
    }

    /**
     * Returns an unshown dialog with an edit field. textValue is the submit label and textColor is
     * a colour int applied to it. On submit the field text goes into the clicked view's tag, the
     * listener runs, and then the dialog is cancelled, so the listener must read the tag during
     * its call.
     */
    public static Dialog showEditDialog(Activity context, String title, String hint, String textValue, int textColor, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, 2131886081);
        View view = LayoutInflater.from(context).inflate(2131492999, null);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        EditText editText = (EditText) view.findViewById(com.baidu.ocr.ui.R.id.content);
        TextView cancel = (TextView) view.findViewById(2131296396);
        TextView submit = (TextView) view.findViewById(2131296401);
        titleText.setText(title);
        editText.setHint(hint);
        submit.setText(textValue);


        submit.setTextColor(textColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(editText.getText().toString());
                listener.onClick(v);
                dialog.cancel();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 设置弹出框的位置等属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.45f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        return dialog;
    }

    // 弹出确认对话框
    public static Dialog showChoiceDialog(Activity context, String title, String tip, boolean showCancel,
                                          String textValue, int textColor, View.OnClickListener listener) {
        // setCancelable(showCancel) ties the back key to the cancel button: with showCancel false
        // the button and its spacer are hidden and only submit closes the dialog. On submit the
        // tip text is stored in the view's tag, the listener runs, and the dialog is cancelled.
        // The dialog is returned unshown.
        final Dialog dialog = new Dialog(context, 2131886081);
        dialog.setCancelable(showCancel);
        View view = LayoutInflater.from(context).inflate(2131493007, null);
        TextView titleText = view.findViewById(R.id.title);
        TextView contentText = view.findViewById(com.baidu.ocr.ui.R.id.content);
        TextView cancel = view.findViewById(2131296396);
        TextView submit = view.findViewById(2131296401);
        titleText.setText(title);
        contentText.setText(tip);

        submit.setText(textValue);
        submit.setTextColor(textColor);

        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        View space = view.findViewById(2131296834);
        space.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        cancel.setOnClickListener(v -> dialog.cancel());
        submit.setOnClickListener(v -> {
            v.setTag(contentText.getText().toString());
            listener.onClick(v);
            dialog.cancel();
        });

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 设置弹出框的位置等属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.45f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        return dialog;
    }

    // 弹出确认对话框
    public static Dialog showSimpleDialog(Activity context, String title, String tip, int textColor, View.OnClickListener listener) {
        // Passes empty confirm and cancel texts and a height of 0 to showFullDialog. Both buttons
        // are then hidden and the single view, which only dismisses, is shown, so the listener is
        // never reached. textColor must be a colour resource id here, not a colour value.
        return showFullDialog(context, title, tip, "", "", 0, textColor, listener);
    }

    public static Dialog showTwoButtonDialog(Activity activity, String title, String tip, String textConfirm, String textCancel, View.OnClickListener listener) {
        // Height 0 keeps the content view's layout height, and the text colour is a fixed
        // resource.
        return showColoredTwoButtonDialog(activity, title, tip, textConfirm, textCancel, 0, listener);
    }

    public static Dialog showColoredTwoButtonDialog(Activity activity, String title, String tip, String textConfirm, String textCancel, int height, View.OnClickListener listener) {
        // Like showFullDialog, but the text colour is fixed to one colour resource and only the
        // height is left to the caller.
        return showFullDialog(activity, title, tip, textConfirm, textCancel, height, 2131099689, listener);
    }

    /**
     * The view held as confirm only cancels the dialog; the view held as cancel stores the tip
     * text in its tag, calls the listener and then cancels. An empty confirmText hides confirm and
     * the spacer and shows the single view in its place; an empty cancelText hides cancel and the
     * spacer. A height other than 0 sets the content view's height in pixels. The dialog is
     * non-cancelable and is returned unshown.
     */
    public static Dialog showFullDialog(Activity context, String title, String tip,
                                        String confirmText, String cancelText,
                                        int height, int textColor,
                                        View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, 2131886081);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(2131493005, null);
        TextView titleText = view.findViewById(R.id.title);
        TextView contentText = view.findViewById(com.baidu.ocr.ui.R.id.content);
        View space = view.findViewById(2131296834);
        View single = view.findViewById(2131296736);
        if (height != 0) {
            ViewGroup.LayoutParams layoutParams = contentText.getLayoutParams();
            layoutParams.height = height;
            contentText.setLayoutParams(layoutParams);
        }
        // textColor is resolved through getColor, so it must be a colour resource id; an id that
        // does not exist throws Resources.NotFoundException.
        contentText.setTextColor(context.getResources().getColor(textColor));
        TextView confirm = view.findViewById(2131296396);
        TextView cancel = view.findViewById(2131296401);
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        } else {
            confirm.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            single.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        } else {
            cancel.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }
        titleText.setText(title);
        contentText.setText(tip);
        confirm.setOnClickListener(view1 -> dialog.cancel());
        single.setOnClickListener(view1 -> dialog.dismiss());
        cancel.setOnClickListener(v -> {
            v.setTag(contentText.getText().toString());
            listener.onClick(v);
            dialog.cancel();
        });

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 设置弹出框的位置等属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.45f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        return dialog;
    }

    /**
     * Returns an unshown, non-cancelable dialog whose body text is fixed in code, so only title
     * changes per call. Submit puts the body text in the view's tag, calls the listener and
     * cancels; the relabelled cancel view only cancels the dialog.
     */
    public static Dialog showPrivacyDialog(final Activity context, String title, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, 2131886081);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(2131493008, null);
        TextView titleText = view.findViewById(2131297222);
        titleText.setText(title);
        TextView contentText = view.findViewById(com.baidu.ocr.ui.R.id.content);
        contentText.setText("尊敬的用户：\n" +
                "        您好，劳动合同申请下载后，不能重复申请，请妥善保管。\n" +
                "        您当前还可以申请下载1次，是否申请下载？");
        TextView cancel = view.findViewById(2131296396);
        TextView submit = view.findViewById(2131296401);
        cancel.setText("修改邮箱");

        cancel.setOnClickListener(v -> dialog.cancel());
        submit.setOnClickListener(v -> {
            v.setTag(contentText.getText().toString());
            listener.onClick(v);
            dialog.cancel();
        });

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 设置弹出框的位置等属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.45f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        return dialog;
    }

    /**
     * Puts the caller's contentView inside the dialog's content container. The view must not
     * already have a parent, or addView throws IllegalStateException. Unlike most helpers here the
     * window is centred. An empty title hides an extra view as well. Submit calls the listener and
     * then cancels. The dialog is returned unshown.
     */
    public static Dialog showCustomViewDialog(final Activity context, String title, View contentView, String textValue, int textColor, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, 2131886081);
        View view = LayoutInflater.from(context).inflate(2131493003, null);
        TextView titleText = view.findViewById(R.id.title);
        ViewGroup contentLayout = view.findViewById(com.baidu.ocr.ui.R.id.content);
        TextView cancel = view.findViewById(2131296396);
        TextView submit = view.findViewById(2131296401);
        titleText.setText(title);
        contentLayout.addView(contentView);
        submit.setText(textValue);
        submit.setTextColor(textColor);

        if (TextUtils.isEmpty(title)) {
            view.findViewById(2131297189).setVisibility(View.GONE);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.cancel();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 设置弹出框的位置等属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setDimAmount(0.45f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        return dialog;
    }

    /**
     * Shown before returning, at 80% of the display width and 35% of its height. hint is the
     * submit button's label. Submit passes the entered text to the listener only when it is not
     * empty; otherwise a toast asks for input and the dialog stays open. The listener must dismiss
     * the dialog.
     */
    public static Dialog showTextInputDialog(final Activity context, String title, String hint, int textColor, final InputConfirmListener listener) {
        final Dialog dialog = new Dialog(context, 2131886787);
        dialog.setContentView(2131492997);

        Window window = dialog.getWindow();
        Display defaultDisplay = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.height = (int) (defaultDisplay.getHeight() * 0.35);
        attr.width = (int) (defaultDisplay.getWidth() * 0.80);
        window.setAttributes(attr);

        dialog.show();

        TextView title_view = dialog.findViewById(2131297265);
        final EditText editText = dialog.findViewById(com.baidu.ocr.ui.R.id.content);

        TextView cancel = dialog.findViewById(2131296396);
        TextView submit = dialog.findViewById(2131296401);

        title_view.setText(title);
        submit.setText(hint);
        submit.setTextColor(textColor);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editText.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    listener.onClick(dialog, v, value);
                } else {
                    ToastUtils.showShortToast("请输入快捷意见");
                }
            }
        });
        return dialog;
    }

    /**
     * Builds on showConfirmDialog. Only a tap on the view with the submit id from
     * showColoredRatioDialog finishes the Activity; either button dismisses the dialog.
     */
    public static void showExitDialog(Activity context) {
        DialogUtils.showConfirmDialog(context, "您还有数据未提交,确定要离开页面?", "取消", "确定", (dialog, v, value) -> {
            if (v.getId() == 2131296589) {
                context.finish();
            }
            dialog.dismiss();
        });
    }

    /**
     * Dismisses the dialog before calling the listener, so the listener may open another dialog or
     * screen without this one still on top. The dialog is returned unshown, and the back key can
     * cancel it.
     */
    public static Dialog showActionDialog(Activity context, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, 2131886081);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(2131493001, null);
        TextView capture = view.findViewById(2131296401);
        capture.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        View cancel = view.findViewById(2131296736);
        cancel.setOnClickListener(v -> dialog.dismiss());

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 设置弹出框的位置等属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.45f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        return dialog;
    }

    /**
     * Loads both images with the shared imageOptions. A null or empty title keeps the layout's own
     * text. The dialog is cancelable and returned unshown.
     */
    public static Dialog showImagesDialog(Activity context, String title, String img1, String img2) {
        final Dialog dialog = new Dialog(context, 2131886081);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(2131493002, null);
        ImageView imageView1 = view.findViewById(2131296965);
        ImageView imageView2 = view.findViewById(2131297353);
        TextView content = view.findViewById(com.baidu.ocr.ui.R.id.content);
        if (!TextUtils.isEmpty(title)) {
            content.setText(title);
        }
        View cancel = view.findViewById(2131296736);
        cancel.setOnClickListener(v -> dialog.dismiss());

        RequestBuilder<Drawable> request = Glide.with(context).load(img1);
        request.apply(imageOptions);
        request.into(imageView1);

        // The builder variable is reused, but each load starts a new Glide request, so the first
        // image's request is not affected.
        request = Glide.with(context).load(img2);
        request.apply(imageOptions);
        request.into(imageView2);

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 设置弹出框的位置等属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.45f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth, screenHeight));
        return dialog;
    }

    /**
     * Resolves msgId to a string first; an unknown id throws Resources.NotFoundException before
     * any dialog is built.
     */
    public static Dialog showLoadingDialogById(Context context, int msgId) {
        return showLoadingDialogByMessage(context, context.getString(msgId));
    }

    /**
     * Only msg2 is passed on as the loading text.
     */
    public static Dialog showLoadingDialogWithTitle(Context context, String msg1, String msg2) {
        return showLoadingDialog(context, msg2);
    }

    /**
     * The spinner animation starts before the dialog exists, and the dialog is returned unshown,
     * so the caller shows and dismisses it. A touch outside does not close it, but the back key
     * can.
     */
    public static Dialog showLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(2131493142, null);
        // 获取整个布局
        LinearLayout layout = view.findViewById(2131296537);
        // 页面中的LoadingView
        ImageView imageView = view.findViewById(2131296700);
        // 页面中显示文本
        TextView tipTextView = view.findViewById(2131297185);
        // 显示加载图标
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_0020));
        // 设置加载信息
        tipTextView.setText(msg);
        // 创建自定义样式Dialog
        Dialog loadingDialog = new Dialog(context, 2131886790);
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        return loadingDialog;
    }

    /**
     * showColoredRatioDialog with the same fixed confirm colour as showConfirmDialog, and a
     * caller-chosen height ratio.
     */
    public static void showRatioConfirmDialog(Context context, String content, String cancelText, String confirmText,
                                              double ratio, final InputConfirmListener listener) {
        showColoredRatioDialog(context, content, cancelText, confirmText, ratio, context.getResources().getColor(2131099718), listener);
    }

    /**
     * The height is ratio times the display height and the width 80% of its width; for example,
     * 0.3 on a 1080x2000 display gives 864x600. The dialog is shown before its views are filled
     * in. An empty cancelText hides the cancel button and its spacer, leaving one button. Both
     * buttons pass the displayed content text, so the listener must tell them apart by view id and
     * dismiss the dialog.
     */
    public static void showColoredRatioDialog(Context context, String content, String cancelText, String confirmText,
                                              double ratio, int textColor, final InputConfirmListener listener) {
        final Dialog dialog = new Dialog(context, 2131886787);
        dialog.setContentView(2131493018);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.height = (int) (defaultDisplay.getHeight() * ratio);
        attr.width = (int) (defaultDisplay.getWidth() * 0.80);
        window.setAttributes(attr);

        dialog.show();
        final TextView text = dialog.findViewById(2131296354);
        text.setText(StringUtils.toHalfWidth(content));

        final Button cancel = dialog.findViewById(2131296588);
        cancel.setText(cancelText);
        Button submit = dialog.findViewById(2131296589);
        submit.setText(confirmText);
        submit.setTextColor(textColor);

        View space = dialog.findViewById(2131297337);
        if (TextUtils.isEmpty(cancelText)) {
            space.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }

        View.OnClickListener clickListener = v -> listener.onClick(dialog, v, text.getText().toString());
        cancel.setOnClickListener(clickListener);
        submit.setOnClickListener(clickListener);
    }

    /**
     * Same layout, sizing and button handling as showColoredRatioDialog at ratio 0.25, but with no
     * colour change on the confirm button and no show() call, so the caller must show the returned
     * dialog.
     */
    public static Dialog showButtonDialog(Context context, String content, String cancelText, String confirmText, final InputConfirmListener listener) {
        final Dialog dialog = new Dialog(context, 2131886787);
        dialog.setContentView(2131493018);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.height = (int) (defaultDisplay.getHeight() * 0.25);
        attr.width = (int) (defaultDisplay.getWidth() * 0.80);
        window.setAttributes(attr);
        final TextView text = dialog.findViewById(2131296354);
        text.setText(StringUtils.toHalfWidth(content));

        final Button cancel = dialog.findViewById(2131296588);
        cancel.setText(cancelText);
        Button submit = dialog.findViewById(2131296589);
        submit.setText(confirmText);

        View space = dialog.findViewById(2131297337);
        if (TextUtils.isEmpty(cancelText)) {
            space.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }

        View.OnClickListener clickListener = v -> listener.onClick(dialog, v, text.getText().toString());
        cancel.setOnClickListener(clickListener);
        submit.setOnClickListener(clickListener);
        return dialog;
    }

    /**
     * Callback for the string-list dialogs: the dialog, the tapped row text and its index.
     * Implementations close the dialog themselves.
     */
    public interface ItemSelectListener {
        void onItemSelect(Dialog dialog, String item, int index);
    }

    /**
     * Callback for showItemListDialog: key carries the tapped region item's value, and item
     * carries its name.
     */
    public interface ItemClickListener {
        void onSelect(Dialog dialog, String item, String key, int index);
    }

    /**
     * value is the edit field's text in the input dialogs, and the displayed message text in the
     * confirm and update dialogs.
     */
    public interface InputConfirmListener {
        void onClick(Dialog dialog, View v, String value);
    }

    /**
     * The selector is bound to the dialog and listener before its view becomes the content, and
     * its dismiss callback closes the dialog, so the selector decides when picking ends. The
     * window is as wide as the display and half its height, anchored to the bottom, and the dialog
     * is shown before returning.
     */
    public static Dialog showAddressDialog(Context context, AddressSelectListener listener) {
        AddressSelector addressSelector = new AddressSelector(context);
        final Dialog dialog = new Dialog(context, 2131886792);
        addressSelector.bind(dialog, listener);
        dialog.setContentView(addressSelector.getView());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        window.setWindowAnimations(2131886784);
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.height = (int) (defaultDisplay.getHeight() * 0.5);
        attr.width = defaultDisplay.getWidth();
        window.setAttributes(attr);
        addressSelector.setDismissListener(() -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * Same as showAddressDialog, except that the selector is built from the given data and cityId.
     */
    public static Dialog showAddressDialogWithData(Context context, String data, String cityId, AddressSelectListener listener) {
        AddressSelector addressSelector = new AddressSelector(context, data, cityId);
        final Dialog dialog = new Dialog(context, 2131886792);
        addressSelector.bind(dialog, listener);
        dialog.setContentView(addressSelector.getView());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        window.setWindowAnimations(2131886784);
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.height = (int) (defaultDisplay.getHeight() * 0.5);
        attr.width = defaultDisplay.getWidth();
        window.setAttributes(attr);
        addressSelector.setDismissListener(() -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * A null or empty title falls back to the selector's default constructor; otherwise it works
     * like showAddressDialog.
     */
    public static Dialog showAddressDialogWithTitle(Context context, String title, AddressSelectListener listener) {
        AddressSelector addressSelector;
        if (!TextUtils.isEmpty(title)) {
            addressSelector = new AddressSelector(context, title);
        } else {
            addressSelector = new AddressSelector(context);
        }
        final Dialog dialog = new Dialog(context, 2131886792);
        addressSelector.bind(dialog, listener);
        dialog.setContentView(addressSelector.getView());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        window.setWindowAnimations(2131886784);
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.height = (int) (defaultDisplay.getHeight() * 0.5);
        attr.width = defaultDisplay.getWidth();
        window.setAttributes(attr);
        addressSelector.setDismissListener(() -> dialog.dismiss());
        dialog.show();
        return dialog;
    }
}
