/*
 * Base activity that builds a shared screen with a side drawer, a content area and a draggable
 * floating button that opens a publish panel. onCreate loads the panel animations, then sets the
 * base layout, looks up its views and wires every listener, so subclasses can only fill the drawer
 * and content through addLeftMenuView and addContentView after super.onCreate has run. Sliding the
 * drawer shrinks and shifts the content frame while the menu fades and grows in. Tapping the
 * floating button toggles the publish panel, whose two boxes switch between a category page and a
 * buy/sell page; buy and sell start TaskActivity with the chosen taskTypeId and a businessType.
 * The fields isIntent, animHasBuy, animHasSell and taskTypeId are shared by the click listener,
 * the touch listeners and the timer tasks.
 */
package com.privinia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.Analytics;
import com.privinia.app.auction.AuctionApplyActivity;
import com.privinia.app.dynamic.picture_set.Activity_Dynamic_Publish2;
import com.privinia.app.task.TaskActivity;
import com.privinia.app.ZubuLog;
import com.privinia.widget.AnimationButton;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * [extends all Activity] 基础公共Activity类
 */
public class ZubuBaseFragmentActivity extends FragmentActivity {

        private String TAG = "[ZubuBaseFragmentActivity.class]";
        protected static boolean IS_SLIDE_MENU = false; // 左滑Menu的开启状态
        public DrawerLayout mDrawerLayout;
        protected FrameLayout leftMenu_frame;
        protected FrameLayout content_frame;
        protected FrameLayout content_frameChild;
        protected RelativeLayout left_drawerChild;
        /**
         * Publish panel root; its visibility is the open/closed state that the floating button's
         * click listener tests.
         */
        protected FrameLayout frameLayout_publishType;
        /**
         * Panel page shown after the demand or employment category is chosen; clicking it swaps
         * back to box 0.
         */
        protected FrameLayout frameLayout_publishTypeBox1;
        /**
         * Category page; it and box 1 are toggled together in every branch, one visible and the
         * other invisible.
         */
        protected FrameLayout frameLayout_publishTypeBox0;

        /**
         * Its tag string carries the tap-or-drag state from the touch listener to the click
         * listener.
         */
        protected ImageView floatImageView;// 拖动浮动按钮
        // *****************浮动按钮动画*****************//
        Animation animation_rotationRight90;
        Animation animation_rotationLeft90;
        Animation animation_in;
        Animation animation_out;
        /**
         * Content scale at a fully open drawer, 80% in each direction; the drawer math uses (1 -
         * scale) / 2 as the margin each side loses.
         */
        protected float myScaleX = 0.8f, myScaleY = 0.8f;// 缩小比例默认0.8
        AnimationButton buy, sell;
        /**
         * Set once buy or sell has started TaskActivity; while true no press animation starts and
         * a finishing animation leaves its button unreset. Cleared when the floating button
         * reopens the panel.
         */
        private boolean isIntent;// 是否已经进入界面
        /**
         * True while a press animation task for that button is scheduled, so repeated presses do
         * not stack tasks; cleared by the task itself only when isIntent is false.
         */
        private boolean animHasBuy, animHasSell;
        /**
         * Category sent to TaskActivity: 0 after the demand choice, 1 after the employment choice,
         * and 0 until either is picked.
         */
        private int taskTypeId = 0;// 分类标志 0为default

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);

                // 动画
                animation_out = AnimationUtils.loadAnimation(this,
                    R.anim.item_anim_bottom_out);
                animation_in = AnimationUtils.loadAnimation(this,
                    R.anim.item_anim_bottom_in);
                animation_rotationRight90 = AnimationUtils.loadAnimation(this,
                    R.anim.item_anim_rotation_right45);
                animation_rotationLeft90 = AnimationUtils.loadAnimation(this,
                    R.anim.item_anim_rotation_left45);

                // Sets the content view and wires all listeners; the animations above are loaded
                // first because the listeners read those fields when they fire.
                initBaseLayoutDrawer();
        }

        /**
         * Shared click handler for every publish-panel button, told apart by view id. Category
         * buttons flip the panel to box 1 and record taskTypeId; auction and dynamics start their
         * screens and close the panel; buy and sell close the panel, reset it to box 0 and start
         * TaskActivity.
         */
        View.OnClickListener olListener = new View.OnClickListener()
        {
                // Reused across clicks; each branch that starts an activity assigns a fresh Intent
                // before using it.
                Intent intent;

                @Override
                public void onClick(View v)
                {

                        switch (v.getId())
                        {
                        case R.id.dialog_publishType_wonderfuDemand:

                                frameLayout_publishTypeBox1.setVisibility(View.VISIBLE);
                                frameLayout_publishTypeBox1
                                    .startAnimation(animation_in);
                                frameLayout_publishTypeBox0.setVisibility(View.INVISIBLE);
                                frameLayout_publishTypeBox0
                                    .startAnimation(animation_out);
                                // Read later by the buy or sell branch; picking this and then sell
                                // sends taskTypeId 0 with businessType 1.
                                taskTypeId = 0;
                                return;
                        case R.id.dialog_publishType_auction:

                                intent = new Intent(getApplicationContext(),
                                    AuctionApplyActivity.class);

                                startActivity(intent);
                                frameLayout_publishType.setVisibility(View.INVISIBLE);
                                // Resets the floating button's open angle, since the panel is
                                // hidden here without going through the floating button's click
                                // handler.
                                floatImageView.setRotation(0f);
                                return;
                        case R.id.dialog_publishType_newEmployment:

                                frameLayout_publishTypeBox1.setVisibility(View.VISIBLE);
                                frameLayout_publishTypeBox1
                                    .startAnimation(animation_in);
                                frameLayout_publishTypeBox0.setVisibility(View.INVISIBLE);
                                frameLayout_publishTypeBox0
                                    .startAnimation(animation_out);
                                // Employment category; following it with buy sends taskTypeId 1
                                // and businessType 0.
                                taskTypeId = 1;
                                return;
                        case R.id.dialog_publishType_dynamics:

                                intent = new Intent(getApplicationContext(),
                                    Activity_Dynamic_Publish2.class);

                                startActivity(intent);
                                frameLayout_publishType.setVisibility(View.INVISIBLE);
                                floatImageView.setRotation(0f);
                                return;

                        // Tapping box 1 itself goes back to the category page without changing
                        // taskTypeId.
                        case R.id.publishTypeBox1:

                                frameLayout_publishTypeBox1.setVisibility(View.INVISIBLE);
                                frameLayout_publishTypeBox1
                                    .startAnimation(animation_out);
                                frameLayout_publishTypeBox0.setVisibility(View.VISIBLE);
                                frameLayout_publishTypeBox0
                                    .startAnimation(animation_in);

                                return;

                        case R.id.dialog_publishType_buy:

                                // Hides the panel and restores box 0 before leaving, so the next
                                // time the panel opens it shows the category page.
                                frameLayout_publishType.setVisibility(View.INVISIBLE);
                                floatImageView.setRotation(0f);
                                frameLayout_publishTypeBox1.setVisibility(View.INVISIBLE);
                                frameLayout_publishTypeBox1
                                    .startAnimation(animation_out);
                                frameLayout_publishTypeBox0.setVisibility(View.VISIBLE);
                                frameLayout_publishTypeBox0
                                    .startAnimation(animation_in);

                                intent = new Intent(getApplicationContext(),
                                    TaskActivity.class);
                                intent.putExtra("taskTypeId", taskTypeId);
                                // businessType 0 marks buy and 1 marks sell; the sell branch below
                                // is otherwise the same.
                                intent.putExtra("businessType", 0);
                                startActivity(intent);
                                // Blocks further press animations on buy and sell until the
                                // floating button reopens the panel.
                                isIntent = true;
                                return;
                        case R.id.dialog_publishType_sell:

                                frameLayout_publishType.setVisibility(View.INVISIBLE);
                                floatImageView.setRotation(0f);
                                frameLayout_publishTypeBox1.setVisibility(View.INVISIBLE);
                                frameLayout_publishTypeBox1
                                    .startAnimation(animation_out);
                                frameLayout_publishTypeBox0.setVisibility(View.VISIBLE);
                                frameLayout_publishTypeBox0
                                    .startAnimation(animation_in);

                                intent = new Intent(getApplicationContext(),
                                    TaskActivity.class);
                                intent.putExtra("taskTypeId", taskTypeId);
                                intent.putExtra("businessType", 1);
                                startActivity(intent);
                                isIntent = true;
                                return;

                        default:
                                return;
                        }
                }
        };

        @Override
        protected void onResume()
        {
                super.onResume();
                // Paired with the pause call below under the same fixed label, for this class and
                // any subclass alike.
                Analytics.zuFragmentResume("ZubuBaseFragmentActivity");
        }

        @Override
        protected void onPause()
        {
                super.onPause();
                Analytics.zuFragmentPause("ZubuBaseFragmentActivity");
        }

        /**
         * 初始化 基础布局
         */
        private void initBaseLayoutDrawer()
        {
                // Every findViewById below depends on this layout; an id missing from it leaves
                // its field null.
                setContentView(R.layout.activity_zubu_base);
                // DrawerLayout
                mDrawerLayout = (DrawerLayout) findViewById(R.id.ac_base_drawerLayout);
                leftMenu_frame = (FrameLayout) findViewById(R.id.left_drawer);
                content_frame = (FrameLayout) findViewById(R.id.content_frame);
                content_frameChild = (FrameLayout) findViewById(R.id.ac_base_myContentFrame);

                left_drawerChild = (RelativeLayout) findViewById(R.id.ac_base_myLeftMenuFrame);

                // 浮动图片按钮
                floatImageView = (ImageView) findViewById(R.id.ac_base_img_floating);
                frameLayout_publishType = (FrameLayout) findViewById(R.id.ac_base_publishType);
                frameLayout_publishTypeBox1 = (FrameLayout) findViewById(R.id.publishTypeBox1);
                frameLayout_publishTypeBox0 = (FrameLayout) findViewById(R.id.publishTypeBox0);

                // Both buttons share olListener for clicks and also get their own touch listeners
                // for the press animation.
                buy = (AnimationButton) findViewById(R.id.dialog_publishType_buy);
                sell = (AnimationButton) findViewById(R.id.dialog_publishType_sell);
                sell.setOnClickListener(olListener);
                buy.setOnClickListener(olListener);

                // On press, starts buy's animation task unless one is already scheduled or
                // TaskActivity was already started.
                buy.setOnTouchListener(new View.OnTouchListener()
                {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                                int action = event.getAction();
                                // A Timer is created for every touch event, but a task is only
                                // scheduled on ACTION_DOWN when the guards pass.
                                Timer t = new Timer();

                                switch (action)
                                {
                                case MotionEvent.ACTION_DOWN:
                                        if (!isIntent && !animHasBuy)
                                        {
                                                animHasBuy = true;
                                                BuyThread mt = new BuyThread();
                                                // Runs BuyThread at once and then every 5 ms on the
                                                // timer's background thread until the task cancels
                                                // itself.
                                                t.schedule(mt, 0, 5);
                                        }
                                        break;

                                default:
                                        break;
                                }
                                // Returning false leaves the event to the button, so its click
                                // listener still fires on release.
                                return false;
                        }
                });

                sell.setOnTouchListener(new View.OnTouchListener()
                {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                                int action = event.getAction();
                                Timer t = new Timer();

                                switch (action)
                                {
                                case MotionEvent.ACTION_DOWN:
                                        Log.d("ACTION_DOWN", "点下去的x坐标:"
                                                + event.getX() + "点下去y坐标"
                                                + event.getY());// 在某个坐标点下去

                                        // Same guard as for buy, with its own flag so each button
                                        // animates independently.
                                        if (!isIntent && !animHasSell)
                                        {
                                                animHasSell = true;
                                                SellThread mt = new SellThread();
                                                t.schedule(mt, 0, 5);
                                        }
                                        break;

                                default:
                                        break;
                                }
                                return false;
                        }
                });

                // The drawer and floating-button listeners use the fields found above, so this
                // call stays last.
                initBaseLayoutDrawListener();

        }

        /**
         * 设置基本的滑动监听器
         */
        private void initBaseLayoutDrawListener()
        {
                // 设置左滑监听
                mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
                {
                        // State changes are ignored; all visual work follows the slide offset and
                        // the open and closed callbacks.
                        @Override
                        public void onDrawerStateChanged(int newState)
                        {

                        }

                        /**
                         * 
                         * 在这个方法两个参数的意义:drawerView---左边的View
                         * slideOffset---侧滑菜单的区域占滑动块占的比重，取值范围（0~1）
                         */
                        @Override
                        public void onDrawerSlide(View drawerView,
                            float slideOffset)
                        {

                                // Menu top padding equals the strip the content gives up at the
                                // top when scaled about its center: height 1600 at scale 0.8 gives
                                // 1600 * 0.1 = 160 px.
                                float py = content_frame.getHeight()
                                    * ((1 - myScaleY) / 2);
                                leftMenu_frame.setPadding(0, (int) py, 0, 20);
                                // Full-open shift is the menu width minus the side margin freed by
                                // scaling, so the shrunken content's left edge meets the menu's
                                // right edge. With menu 600, content 1000 and scale 0.8: 600 -
                                // 1000 * 0.2 / 2 = 500.
                                float mx_width = leftMenu_frame.getWidth()
                                    - content_frame.getWidth()
                                        * (1 - myScaleX) / 2;
                                // Linear in the offset: at slideOffset 0.5 the shift is 250 and
                                // the scale below is 1 - 0.2 * 0.5 = 0.9; at 0 both return to
                                // identity.
                                float mx = mx_width * slideOffset;

                                content_frame.setTranslationX(mx);
                                content_frame.setScaleX(1 - (1 - myScaleX)
                                    * slideOffset);
                                content_frame.setScaleY(1 - (1 - myScaleY)
                                    * slideOffset);
                                content_frame.postInvalidate();

                                // The menu fades in and grows from zero size to full size as the
                                // drawer opens.
                                leftMenu_frame.setAlpha(slideOffset);

                                leftMenu_frame
                                    .setScaleX(slideOffset * 1.0f);// 侧滑菜单随滑动缩放
                                leftMenu_frame
                                    .setScaleY(slideOffset * 1.0f);
                        }

                        @Override
                        public void onDrawerOpened(View drawerView)
                        {
                                // Sets the values the slide math gives at offset 1, so the open
                                // state does not depend on the last offset reported.
                                float mx = leftMenu_frame.getWidth()
                                    - content_frame.getWidth() * (1 - myScaleX)
                                        / 2;
                                content_frame.setTranslationX(mx);
                                content_frame.setScaleX(myScaleX);
                                content_frame.setScaleY(myScaleY);
                                leftMenu_frame.setScaleX((1));// 侧滑菜单的视觉元素，并不适当的收缩
                                leftMenu_frame.setScaleY((1));
                                leftMenu_frame.setAlpha((1));

                                float py = content_frame.getHeight()
                                    * ((1 - myScaleY) / 2);
                                leftMenu_frame.setPadding(0, (int) py, 0, 20);

                                content_frame.postInvalidate();
                        }

                        @Override
                        public void onDrawerClosed(View drawerView)
                        {
                                // Restores the content to identity; the menu's alpha and scale
                                // stay as the last slide call left them.
                                float py = content_frame.getHeight()
                                    * ((1 - myScaleY) / 2);
                                leftMenu_frame.setPadding(0, (int) py, 0, 20);

                                content_frame.setTranslationX(0);
                                content_frame.setScaleX(1);
                                content_frame.setScaleY(1);
                                content_frame.postInvalidate();
                        }

                });

                // 浮动图片的监听
                floatImageView.setOnClickListener(new View.OnClickListener()
                {
                        // Angle reached by the opening rotation; the close branch resets it to 45
                        // and the open branch to 0 before counting up.
                        float rotation = 45;
                        Timer timer = new Timer();

                        @Override
                        public void onClick(View v)
                        {

                                ZubuLog.i(TAG, "-----------");

                                // The touch listener sets the tag to un_move on every ACTION_DOWN
                                // and to move once a drag is detected, so a drag ends without
                                // toggling the panel.
                                if (!v.getTag().equals("move"))
                                {

                                        // Visible means close the panel; anything else opens it.
                                        if (frameLayout_publishType.getVisibility() == View.VISIBLE)
                                        {
                                                floatImageView
                                                    .startAnimation(animation_rotationLeft90);
                                                // Snaps the resting angle back to 0 after starting
                                                // the reverse animation.
                                                floatImageView
                                                    .setRotation(0f);// 角度

                                                frameLayout_publishType
                                                    .startAnimation(animation_out);
                                                frameLayout_publishType
                                                    .setVisibility(View.INVISIBLE);

                                                rotation = 45;

                                        } else
                                        {

                                                // Opening always shows box 0, and resets both
                                                // buttons and isIntent so press animations can run
                                                // again.
                                                frameLayout_publishTypeBox1
                                                    .setVisibility(View.INVISIBLE);
                                                frameLayout_publishTypeBox1
                                                    .startAnimation(animation_out);
                                                frameLayout_publishTypeBox0
                                                    .setVisibility(View.VISIBLE);
                                                frameLayout_publishTypeBox0
                                                    .startAnimation(animation_in);

                                                buy.initView();
                                                sell.initView();
                                                isIntent = false;

                                                // A fresh Timer each time, because the previous one
                                                // was cancelled when its rotation finished and a
                                                // cancelled Timer accepts no new tasks.
                                                timer = new Timer();
                                                rotation = 0;

                                                // 逐步旋转浮动按钮到45度
                                                TimerTask task = new TimerTask()
                                                {
                                                        @Override
                                                        public void run()
                                                        {

                                                                // Every 20 ms the angle grows by 3: 3, 6 ... 45,
                                                                // then 48 exceeds 45 and cancels the timer, though
                                                                // that tick still posts 48 to the view; sixteen
                                                                // ticks, about 300 ms.
                                                                rotation += 3;

                                                                if (rotation > 45)
                                                                {
                                                                        timer.cancel();
                                                                }
                                                                // The task runs on the Timer's thread, so the view
                                                                // update is posted to the UI thread.
                                                                runOnUiThread(new Runnable()
                                                                {
                                                                        @Override
                                                                        public void run()
                                                                        {
                                                                                floatImageView
                                                                                    .setRotation(rotation);// 角度
                                                                        }
                                                                });

                                                        }
                                                };

                                                timer.schedule(task, 0, 20);

                                                frameLayout_publishType
                                                    .startAnimation(animation_in);
                                                frameLayout_publishType
                                                    .setVisibility(View.VISIBLE);

                                        }
                                }
                        }
                });

                // Only logs; returning false leaves the long press unhandled, so the release can
                // still count as a click.
                floatImageView.setOnLongClickListener(new View.OnLongClickListener()
                {
                        @Override
                        public boolean onLongClick(View v)
                        {
                                ZubuLog.i(TAG, "长按");
                                return false;
                        }
                });

                // Drags the button by raw screen deltas. Moves return true so the view's own
                // handling does not see them, while down and up return false so the normal click
                // path still runs.
                floatImageView.setOnTouchListener(new View.OnTouchListener()
                {
                        // Last raw pointer position; each move applies only the change since the
                        // previous event.
                        private int floating_last_y;
                        private int floating_last_x;
                        // Counts move events in the current gesture and is reset on every press.
                        private int moveDir = 0;

                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                                boolean ret = false;
                                int action = event.getAction();

                                switch (action)
                                {
                                case MotionEvent.ACTION_DOWN:
                                        floating_last_x = (int) event.getRawX();
                                        floating_last_y = (int) event.getRawY();
                                        floatImageView.setTag("un_move");
                                        moveDir = 0;
                                        break;
                                case MotionEvent.ACTION_MOVE:
                                {
                                        int nX = (int) (event.getRawX() - floating_last_x);
                                        int nY = (int) (event.getRawY() - floating_last_y);
                                        moveDir++;
                                        // Four move events make the gesture a drag and suppress
                                        // the click; fewer leave small jitters counting as a tap.
                                        if (moveDir >= 4)
                                        {
                                                floatImageView.setTag("move");
                                        }
                                        // Bounds are checked against the size of content_frame.
                                        floatViewMove(floatImageView,
                                            content_frame, nX, nY);
                                        // Updated even when floatViewMove rejects the step, so a
                                        // blocked step is dropped rather than carried into the
                                        // next one.
                                        floating_last_x = (int) event.getRawX();
                                        floating_last_y = (int) event.getRawY();
                                }
                                        ret = true;
                                        break;

                                default:
                                        break;
                                }

                                return ret;
                        }

                });
                // ***********************************************发布类型的监听
                findViewById(R.id.dialog_publishType_auction).setOnClickListener(olListener);
                // These category and shortcut buttons all route to olListener, which tells them
                // apart by id.
                findViewById(R.id.dialog_publishType_wonderfuDemand).setOnClickListener(olListener);
                findViewById(R.id.dialog_publishType_newEmployment).setOnClickListener(olListener);
                findViewById(R.id.dialog_publishType_dynamics).setOnClickListener(olListener);

                // Box 1 is itself clickable to step back; buy and sell were wired in
                // initBaseLayoutDrawer.
                findViewById(R.id.publishTypeBox1).setOnClickListener(olListener);
        }

        /**
         * 浮动按钮随手指移动
         * 
         * @param view
         * @param viewGroup
         * @param x
         * @param y
         */
        protected void floatViewMove(View view, View viewGroup, int x, int y)
        {
                try
                {
                        int left = view.getLeft();
                        int right = view.getRight();
                        int top = view.getTop();
                        int bottom = view.getBottom();

                        int newLeft = left + x;
                        int newRight = right + x;
                        int newTop = top + y;
                        int newBottom = bottom + y;

                        // Moves only when all four new edges stay strictly inside viewGroup;
                        // otherwise the whole step is ignored. With left 10 and x -15, newLeft is
                        // -5, so nothing moves even if the vertical part alone would fit.
                        if (newLeft > 0 && newTop > 0
                            && newRight < viewGroup.getWidth()
                            && newBottom < viewGroup.getHeight())
                        {
                                // Positions floatImageView directly; the edges checked come from
                                // the view argument, which the touch listener passes as
                                // floatImageView.
                                floatImageView.layout(newLeft, newTop, newRight,
                                    newBottom);
                        }
                } catch (Exception e)
                {

                        // Errors are only logged, and the button stays where it was.
                        Log.e(TAG, "[浮动按钮移动][错误]:" + e);
                }
        }

        /**
         * 对leftMenu_frame 添加view---------->>>主要用来设置图标 sipid导航内容
         * 
         * @param layoutResID
         */
        protected void addLeftMenuView(int layoutResID)
        {
                try
                {
                        // Null when called before onCreate's setup or when the layout lacks the
                        // id; then only an error is logged.
                        if (left_drawerChild != null)
                        {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Inflated with no parent, so the resource root's layout_
                                // attributes are not applied and addView gives the view the
                                // container's default parameters.
                                View view = inflater.inflate(layoutResID, null);

                                // Replaces whatever the drawer held, so only the latest call's
                                // view is shown.
                                left_drawerChild.removeAllViews();
                                left_drawerChild.addView(view);

                        } else
                        {
                                Log.e(TAG, "[侧滑添加侧栏视图异常]:leftMenu_frame null");
                        }
                } catch (Exception e)
                {
                        Log.e(TAG, "[侧滑添加侧栏视图异常]:" + e);
                        try
                        {
                                // The rethrow is caught at once, so the exception ends as a
                                // printed stack trace and never reaches the caller.
                                throw e;
                        } catch (Exception e1)
                        {
                                e1.printStackTrace();
                        }
                }
        }

        /**
         * 对leftMenu_frame 添加view---------->>>主要用来设置图标 sipid导航内容
         * 
         * @param view
         */
        protected void addLeftMenuView(View view)
        {
                try
                {
                        if (left_drawerChild != null)
                        {
                                left_drawerChild.removeAllViews();
                                // A view that already has a parent makes addView throw; that is
                                // caught and logged below.
                                left_drawerChild.addView(view);

                        } else
                        {
                                Log.e(TAG, "[侧滑添加侧栏视图异常]:leftMenu_frame null");
                        }
                } catch (Exception e)
                {
                        Log.e(TAG, "[侧滑添加侧栏视图异常]:" + e);
                        try
                        {
                                throw e;
                        } catch (Exception e1)
                        {
                                e1.printStackTrace();
                        }
                }
        }

        /**
         * 对content_frame 添加view-------------->>>主要用来设置详细的功能
         * 
         * @param view
         */
        protected void addContentView(View view)
        {
                try
                {
                        if (content_frameChild != null)
                        {
                                // Replaces the content frame's children; subclasses call this
                                // after super.onCreate to supply their screen.
                                content_frameChild.removeAllViews();
                                content_frameChild.addView(view);
                        } else
                        {
                                Log.e(TAG, "[侧滑添加内容视图异常]:content_frameChild  null");
                        }
                } catch (Exception e)
                {
                        Log.e(TAG, "[侧滑添加内容视图异常]:" + e);
                        try
                        {
                                throw e;
                        } catch (Exception e1)
                        {
                                e1.printStackTrace();
                        }
                }
        }

        /**
         * 对content_frame 添加view-------------->>>主要用来设置详细的功能
         * 
         * @param layoutResID
         */
        protected void addContentView(int layoutResID)
        {
                try
                {
                        if (content_frameChild != null)
                        {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Same null-root inflation as the drawer overload, so the resource
                                // root's layout_ attributes are not applied.
                                View view = inflater.inflate(layoutResID, null);

                                content_frameChild.removeAllViews();
                                content_frameChild.addView(view);
                        } else
                        {
                                Log.e(TAG, "[侧滑添加内容视图异常]:content_frameChild  null");
                        }
                } catch (Exception e)
                {
                        Log.e(TAG, "[侧滑添加内容视图异常]:" + e);
                        try
                        {
                                throw e;
                        } catch (Exception e1)
                        {
                                e1.printStackTrace();
                        }
                }
        }

        /**
         * 按键动画线程
         */
        class BuyThread extends TimerTask
        {
                @Override
                public void run()
                {
                        // Called every 5 ms from the timer thread; the task keeps running while
                        // animationStart returns true.
                        if (!buy.animationStart())
                        {
                                // Without a started TaskActivity the button is reset and
                                // animHasBuy cleared so the next press can animate; otherwise the
                                // flag stays set.
                                if (!isIntent)
                                {

                                        cancel();
                                        buy.initView();

                                        animHasBuy = false;
                                }

                                // Stops the task whichever branch ran; a second cancel has no
                                // further effect.
                                cancel();
                        }
                }
        }

        /**
         * Same cycle as BuyThread, for the sell button and animHasSell.
         */
        class SellThread extends TimerTask
        {
                @Override
                public void run()
                {
                        if (!sell.animationStart())
                        {
                                if (!isIntent)
                                {
                                        cancel();
                                        sell.initView();
                                        animHasSell = false;
                                }
                                cancel();
                        }
                }
        }

}
