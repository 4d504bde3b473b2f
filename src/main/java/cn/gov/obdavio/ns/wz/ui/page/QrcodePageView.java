/*
 * Shows the logged-in user's QR code card and a small rotated copy of it. Construction inflates
 * the layout into this view, binds the child views through ButterKnife and builds four animations.
 * fillData then writes the masked name, masked ID number and avatar into both copies, encodes two
 * strings into QR bitmaps and registers the listeners. Tapping the large QR code rotates the small
 * layout in while the white background and info fade in. Tapping the white background rotates it
 * back and hides it. The checkbox swaps both image views between the two bitmaps.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import app.util.Base64Utils;
import cn.gov.obdavio.ns.wz.entity.LoginState;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import app.util.DataMasker;
import app.util.ImageUtils;

public class QrcodePageView extends RelativeLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {


	/**
	 * Fields down to readIDCardCb belong to the full-size card; the ones after it are the
	 * small-copy counterparts that fillData and onCheckedChanged keep in step with them.
	 */
	@BindView(R.id.qrcodePage)
	public RelativeLayout qrcodeRl;

	@BindView(R.id.qrcodeContentLay)
	public LinearLayout qrContentLl;

	@BindView(R.id.avatar)
	public ImageView avatarIv;

	@BindView(R.id.iv_qrcode)
	public ImageView qrcodeIv;

	@BindView(R.id.tv_user_name)
	public TextView userNameTv;

	@BindView(R.id.tv_user_id)
	public TextView userIDTv;

	@BindView(R.id.tv_time)
	public TextView minTimeTv;

	@BindView(R.id.cb_read_idcard)
	public CheckBox readIDCardCb;


	@BindView(R.id.avatar_min)
	public ImageView avatarMinTv;

	@BindView(R.id.iv_qrcode_min)
	public ImageView qrcodeMinIv;

	@BindView(R.id.tv_user_name_min)
	public TextView userNameMinTv;

	@BindView(R.id.tv_user_id_min)
	public TextView userIDMinTv;

	@BindView(R.id.bg_white)
	public FrameLayout whiteBg;

	@BindView(R.id.minQrLay)
	public RelativeLayout minQrLay;

	@BindView(R.id.minInfoLay)
	public RelativeLayout minInfoLay;

	/**
	 * Both bitmaps are set only by fillData and stay null before that call or when encoding throws
	 * WriterException; onCheckedChanged hands them to the image views unchecked.
	 */
	private Bitmap qrBitmap, qrBitmapWithIdCard;

	/**
	 * One second, shared by all four animations, so each fade runs exactly alongside its rotation.
	 */
	private static final int ANIM_DURATION_MS = 1000;

	private RotateAnimation rotateForwardAnim;
	private RotateAnimation rotateBackAnim;

	private AlphaAnimation fadeInAnim;
	private AlphaAnimation fadeOutAnim;

	private Context context;

	public QrcodePageView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public QrcodePageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		initView();
	}

	public QrcodePageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		this.context = context;
		initView();
	}

	/**
	 * The inflate must come first, with this view as the root, because ButterKnife.bind looks the
	 * annotated ids up inside the children it adds.
	 */
	private void initView() {
		inflate(context, R.layout.pop_qrcode, this);
		ButterKnife.bind(this);
		initAnimations();
	}

	private void initAnimations() {
		// setFillAfter keeps alpha at 1 after the fade ends, so the faded-in views stay visible
		// until fadeOutAnim replaces the animation.
		fadeInAnim = new AlphaAnimation(0, 1);
		fadeInAnim.setDuration(ANIM_DURATION_MS);
		fadeInAnim.setFillAfter(true);

		// Pivot 0.5/0.5 relative to the view itself turns the layout about its own centre, from 0
		// to 90 degrees.
		rotateForwardAnim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateForwardAnim.setDuration(ANIM_DURATION_MS);
		rotateForwardAnim.setFillAfter(true);
		rotateForwardAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The time is stamped when the rotation starts, as year-month-day and a 24-hour
				// clock, so each opening shows a fresh value.
				minTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				// One animation instance is started on three views, so they all fade in together.
				whiteBg.startAnimation(fadeInAnim);
				minInfoLay.startAnimation(fadeInAnim);
				minTimeTv.startAnimation(fadeInAnim);
				// whiteBg stays disabled while the layout turns, so a tap on it cannot start
				// rotateBackAnim partway through; onAnimationEnd enables it again.
				whiteBg.setEnabled(false);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				whiteBg.setEnabled(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		fadeOutAnim = new AlphaAnimation(1, 0);
		fadeOutAnim.setDuration(ANIM_DURATION_MS);
		fadeOutAnim.setFillAfter(true);

		// The exact reverse of rotateForwardAnim, turning from 90 degrees back to 0 about the same
		// centre.
		rotateBackAnim = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateBackAnim.setDuration(ANIM_DURATION_MS);
		rotateBackAnim.setFillAfter(true);
		rotateBackAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				whiteBg.startAnimation(fadeOutAnim);
				minInfoLay.startAnimation(fadeOutAnim);
				minTimeTv.startAnimation(fadeOutAnim);
				whiteBg.setEnabled(false);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The filled-after animations are cleared before the views are set to GONE, so no
				// kept animation state is left on them.
				whiteBg.clearAnimation();
				minQrLay.clearAnimation();
				whiteBg.setVisibility(View.GONE);
				minQrLay.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Reads the LoginState singleton and writes each masked value into both the full-size and the
	 * small view.
	 */
	public void fillData(String qrcodeStr, String qrcodeStrWithIdCard) {
		String userName = DataMasker.maskName(LoginState.getInstance().getFull_name());
		userNameTv.setText(userName);
		userNameMinTv.setText(userName);
		String userId = DataMasker.maskIdNum(LoginState.getInstance().getId_num());
		userIDTv.setText(userId);
		userIDMinTv.setText(userId);

		Bitmap avatar = ImageUtils.decodeBitmap(Base64Utils.decode(LoginState.getInstance().getAvatar_img()));
		// When the avatar cannot be decoded, both avatar views keep whatever image they had
		// before.
		if (avatar != null) {
			avatarIv.setImageBitmap(avatar);
			avatarMinTv.setImageBitmap(avatar);
		}

		this.qrBitmap = createQrBitmap(qrcodeStr);
		this.qrBitmapWithIdCard = createQrBitmap(qrcodeStrWithIdCard);
		// Only qrBitmap is checked here; the ID-card bitmap is not shown until the checkbox is
		// ticked.
		if (qrBitmap != null) {
			qrcodeIv.setImageBitmap(qrBitmap);
			// FIT_XY stretches the 300x300 bitmap to fill the large view's bounds; the small view
			// keeps its own scale type.
			qrcodeIv.setScaleType(ImageView.ScaleType.FIT_XY);
			qrcodeMinIv.setImageBitmap(qrBitmap);
		}


		// The listeners are registered only here, so clicks and checkbox changes have no effect
		// until fillData has run.
		qrcodeIv.setOnClickListener(this);
		readIDCardCb.setOnCheckedChangeListener(this);
		qrContentLl.setOnClickListener(this);
		whiteBg.setOnClickListener(this);
	}

	/**
	 * 创建二维码图片
	 */
	private Bitmap createQrBitmap(String content) {
		// The UTF-8 hint makes any non-ASCII content get encoded as UTF-8 bytes inside the code.
		int QR_WIDTH = 300, QR_HEIGHT = 300;
		HashMap<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		Bitmap bitmap = null;
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			//按照二维码的算法,逐个生成二维码的图片,两个for循环是图片横列扫描的结果
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// The pixels are filled row by row: index = y * 300 + x, so x=5, y=2 gives 605. Cells
			// that are not set stay 0, which in ARGB_8888 is fully transparent rather than white.
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					}
				}
			}
			bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			// The stride equals QR_WIDTH because the array holds exactly one 300-pixel row after
			// another.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	public RelativeLayout getQrcodeRl() {
		return qrcodeRl;
	}

	public ImageView getAvatarIv() {
		return avatarIv;
	}

	@Override
	public void onClick(View v) {
		// Two separate checks on the clicked id; a click on qrContentLl matches neither and does
		// nothing.
		if (v.getId() == R.id.bg_white) {
			minQrLay.startAnimation(rotateBackAnim);
		}
		if (v.getId() == R.id.iv_qrcode) {
			collapseQrcodeView();
		}
	}

	/**
	 * clearAnimation drops any animation kept from an earlier rotate-back before the forward
	 * rotation starts again.
	 */
	private void collapseQrcodeView() {
		minQrLay.clearAnimation();
		minQrLay.setVisibility(View.INVISIBLE);
		whiteBg.setVisibility(View.INVISIBLE);
		minQrLay.startAnimation(rotateForwardAnim);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both image views are switched together, so the large and the small code always show the
		// same content.
		if (buttonView.getId() == R.id.cb_read_idcard) {
			if (isChecked) {
				qrcodeIv.setImageBitmap(qrBitmapWithIdCard);
				qrcodeMinIv.setImageBitmap(qrBitmapWithIdCard);
			} else {
				qrcodeIv.setImageBitmap(qrBitmap);
				qrcodeMinIv.setImageBitmap(qrBitmap);
			}
		}
	}
}
