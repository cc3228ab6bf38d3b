/*
 * Shows and submits organization certification, in a mode chosen by the "org" intent extra. "0"
 * gives an empty form with a template image. Other values query existing records through
 * ChaxunCertifiation: "1" lists them in a failure panel, "2" shows the submitted data locked as
 * pending, and "3" shows it locked with no submit button. Submitting first uploads the picked
 * bitmap through BaseController. The first URL returned, with the user id and the entered name, is
 * then sent through CertificataionController. All replies come back to mHandler and are told apart
 * by msg.what.
 */
package com.privinia.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.adapter.ChaxunCertificationAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.BaseController;
import com.privinia.controller.CertificataionController;
import com.privinia.controller.ChaxunCertifiation;
import com.privinia.entities.OrganizationCertification;
import com.privinia.entities.Response;
import com.privinia.entities.SuccessfulCertification;

import java.util.ArrayList;
import java.util.HashMap;

public class MyActivityCertificationOrganization extends TitleActivity implements View.OnClickListener {
    // 查询基础数据认证
    private static final int ORGANIZATION_CERTIFICATION_CHAXUN_WHAT = 12395059;
    /**
     * Reply code for the image upload. Its success handler chains straight into the certification
     * request sent under ORGANIZATION_CERTIFICATION_WHAT.
     */
    private static final int ORGANIZATION_CERTIFICATION_IMG_WHAT = 13434930;
    // 认证机构
    private static final int ORGANIZATION_CERTIFICATION_WHAT = 11342370;
    private ImageView mImgOrganization, mImgOrgaizationBtn;
    private Button mBtnOrganiztionTijiao, mBtnWeitongguo;
    private EditText mEditOrganiztionName;
    private String mOrg;
    private RelativeLayout mRelIsNO;
    private LinearLayout mRelOrgXinxi;
    private ListView mListViewOrg;
    /**
     * Replaced wholesale by the query result list in mHandler.
     */
    private ArrayList<SuccessfulCertification> mArrayList = new ArrayList<>();
    /**
     * Picked bitmaps keyed by mImgTag. Only key 0 is used here, so a new pick replaces the old
     * one, and a size of at least 1 means an image was chosen.
     */
    private HashMap<Integer, Bitmap> bms = new HashMap<>();
    /**
     * Remote image URLs from the query, used for previews in modes "2" and "3".
     */
    private ArrayList<String> imgArray = new ArrayList<>();
    /**
     * Slot that the next picked image is stored under. It is set just before choicePicture is
     * called.
     */
    private int mImgTag;
    /**
     * True once there is a real image to preview, either picked locally or loaded from the server.
     * Until then, tapping the image shows the template.
     */
    private boolean imgFlag = false;

    public boolean isImgFlag() {
        return imgFlag;
    }

    public void setImgFlag(boolean imgFlag) {
        this.imgFlag = imgFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MAX_IMGS = Integer.MAX_VALUE;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_certification_organization);
        setTitle(getString(R.string.organization));
        initViews();
        initListener();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_organization:
                // With an image present, the preview source depends on the mode (see isOrg).
                // Otherwise the template drawable is shown.
                if (isImgFlag()) {
                    isOrg(mOrg, 0);
                } else {
                    showOranization("org", 0);
                }

                break;
            case R.id.img_organization_btn:
                mImgTag = 0;
                choicePicture();
                break;
            case R.id.btn_organization_tijiao:
                // Submission needs a non-empty trimmed name and a picked bitmap. Images loaded
                // from the server never enter bms, but in those modes the submit button is
                // disabled or hidden.
                if (TextUtils.isEmpty(mEditOrganiztionName.getText().toString().trim()) || bms.size() < 1) {
                    showToast(getString(R.string.certification_isNo));
                } else {
                    myData();
                }
                break;
            // Only swaps the panels back to the form. mOrg stays "1", so image previews keep using
            // locally picked bitmaps.
            case R.id.btn_org_chongxintijiao:
                mRelIsNO.setVisibility(View.GONE);
                mRelOrgXinxi.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        mImgOrganization = (ImageView) findViewById(R.id.img_organization);
        mImgOrgaizationBtn = (ImageView) findViewById(R.id.img_organization_btn);
        mBtnOrganiztionTijiao = (Button) findViewById(R.id.btn_organization_tijiao);
        mEditOrganiztionName = (EditText) findViewById(R.id.edit_organization_organiaztionName);
        mRelIsNO = (RelativeLayout) findViewById(R.id.rel_org_isNo);
        mRelOrgXinxi = (LinearLayout) findViewById(R.id.lin_org_ziliao);

        // The header is added here, before the query reply sets the adapter on this ListView.
        View listViewHead = LayoutInflater.from(this).inflate(R.layout.view_identiry_listheadview, null);
        mListViewOrg = (ListView) findViewById(R.id.list_org_weitongguo);
        mListViewOrg.addHeaderView(listViewHead);
        mBtnWeitongguo = (Button) findViewById(R.id.btn_org_chongxintijiao);
        mBtnWeitongguo.setOnClickListener(this);

        // The extra must be present, since equals is called on it directly. Any value other than
        // "0" triggers the server query, but the reply only changes the UI for "1", "2" and "3".
        mOrg = getIntent().getStringExtra("org");
        if (mOrg.equals("0")) {
            mImgOrganization.setImageResource(R.drawable.img_tupianmoban);
        } else if (mOrg.equals("1")) {
            System.out.println("        1    ");
            myChakanData();
            mRelOrgXinxi.setVisibility(View.GONE);
            mRelIsNO.setVisibility(View.VISIBLE);
        } else if (mOrg.equals("2")) {
            System.out.println("     2");
            myChakanData();
        } else {
            System.out.println("     3");
            myChakanData();
        }

    }

    public void myChakanData() {
        if (hasNetConnected()) {
            showProgressCircle();
            // Sends the user id as a trimmed string, the fixed type "4" and the current mode.
            new ChaxunCertifiation().chaxunCer(mHandler, ORGANIZATION_CERTIFICATION_CHAXUN_WHAT,
                    (ZubuApp.getUser_2().getUserId() + "").trim(), "4", mOrg);
        } else {
            showToast(getString(R.string.code_failure_net_exception));
        }
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {
        this.mImgOrganization.setOnClickListener(this);
        this.mImgOrgaizationBtn.setOnClickListener(this);
        this.mBtnOrganiztionTijiao.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Messages whose obj is not a Response are ignored, and the progress circle is not
            // dismissed for them.
            if (msg.obj instanceof Response) {
                Response res = (Response) msg.obj;
                switch (msg.what) {
                    case ORGANIZATION_CERTIFICATION_WHAT:
                        dismissProgressCircle();
                        if (res.isSuccessful) {
                            // "10000" locks the name field and the image button and marks the
                            // submit button as pending. "10001" means already certified. Any other
                            // code gets a generic toast.
                            if (res.obj.toString().equals("10000")) {
                                mEditOrganiztionName.setEnabled(false);
                                mImgOrgaizationBtn.setEnabled(false);
                                mBtnOrganiztionTijiao.setText(getString(R.string.certification_isDai));
                                mBtnOrganiztionTijiao.setEnabled(false);
                                showToast(getString(R.string.certificationi_isOk));
                            } else if (res.obj.toString().equals("10001")) {
                                Toast.makeText(MyActivityCertificationOrganization.this,
                                        "身份已验证,无需重复验证", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyActivityCertificationOrganization.this,
                                        "传入的参数存在null或", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case ORGANIZATION_CERTIFICATION_CHAXUN_WHAT:
                        if (res.isSuccessful) {
                            // In modes "2" and "3" below, the list must hold at least one record,
                            // because element 0 is read directly.
                            mArrayList = (ArrayList<SuccessfulCertification>) res.obj;
                            if (mOrg.equals("1")) {
                                ChaxunCertificationAdapter chaxun = new ChaxunCertificationAdapter(mArrayList,
                                        MyActivityCertificationOrganization.this);
                                mListViewOrg.setAdapter(chaxun);
                            } else if (mOrg.equals("2")) {
                                // Pending mode: fills the name and image from the first record and
                                // disables every input, including submit.
                                setImgFlag(true);
                                mEditOrganiztionName.setText(mArrayList.get(0).getAuth_realname());
                                mEditOrganiztionName.setEnabled(false);
                                ImageLoader.getInstance().displayImage(mArrayList.get(0).getAuth_cer_pic1(),
                                        mImgOrganization);
                                mBtnOrganiztionTijiao.setText(getString(R.string.certification_isDai));
                                imgArray.add(mArrayList.get(0).getAuth_cer_pic1());
                                mBtnOrganiztionTijiao.setEnabled(false);
                                mImgOrgaizationBtn.setEnabled(false);
                            } else if (mOrg.equals("3")) {
                                // Approved mode: same fill, but the submit button is removed from
                                // the layout instead of disabled.
                                setImgFlag(true);
                                mEditOrganiztionName.setText(mArrayList.get(0).getAuth_realname());
                                mImgOrgaizationBtn.setEnabled(false);
                                mEditOrganiztionName.setEnabled(false);
                                ImageLoader.getInstance().displayImage(mArrayList.get(0).getAuth_cer_pic1(),
                                        mImgOrganization);
                                imgArray.add(mArrayList.get(0).getAuth_cer_pic1());
                                mBtnOrganiztionTijiao.setVisibility(View.GONE);
                            }
                            dismissProgressCircle();
                        } else {
                            dismissProgressCircle();
                        }
                        break;
                    case ORGANIZATION_CERTIFICATION_IMG_WHAT:
                            // On success the progress circle stays up until the certification
                            // reply dismisses it. Only the first uploaded URL is used.
                            if (res.isSuccessful) {
                                ArrayList<String> array = (ArrayList<String>) res.obj;
                                OrganizationCertification organ = new OrganizationCertification(ZubuApp
                                        .getUser_2().getUserId(), mEditOrganiztionName.getText().toString(), array.get(0));
                                new CertificataionController().workController(mHandler, ORGANIZATION_CERTIFICATION_WHAT,
                                        organ);
                            } else {
                                dismissProgressCircle();
                                showToast("上传图片失败");
                            }
                        break;
                }
            }
        }
    };

    private void myData() {
        if (hasNetConnected()) {
            showProgressCircle();
            // Uploads every bitmap in bms under the "auth" key, using an empty anonymous subclass
            // of BaseController bound to this activity and mHandler.
            new BaseController(this, mHandler){}.upload("auth", new ArrayList<Bitmap>(bms.values()), ORGANIZATION_CERTIFICATION_IMG_WHAT);
        } else {
            showToast(getString(R.string.code_failure_net_exception));
        }
    }

    /**
     * zt is not used. The template is decoded on every call and is stored only under key 0, so any
     * other tag passes null to showPicture.
     */
    public void showOranization(String zt, int tag) {
        Bitmap imgmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_tupianmoban);
        HashMap<Integer, Bitmap> school = new HashMap<>();
        school.put(0, imgmap);
        showPicture(school.get(tag));
    }

    @Override
    protected void onImgChoiced(ArrayList<Bitmap> bms, Bitmap bm) {
        this.bms.put(mImgTag, bm);
        switch (mImgTag) {
            case 0:
                setImgFlag(true);
                mImgOrganization.setImageBitmap(bm);
                break;
        }
    }

    /**
     * Modes "0" and "1" preview the locally picked bitmap at tag. Modes "2" and "3" preview the
     * remote URL list starting at tag. Any other value shows nothing.
     */
    public void isOrg(String zt, int tag) {
        if (zt.equals("0")) {
            showPicture(bms.get(tag));
        } else if (zt.equals("1")) {
            showPicture(bms.get(tag));
        } else if (zt.equals("2")) {
            showPictures(imgArray, tag);
        } else if (zt.equals("3")) {
            showPictures(imgArray, tag);
        }
    }
}
