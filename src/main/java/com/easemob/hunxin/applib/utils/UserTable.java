/*
 * Keeps a process-wide cache of User objects keyed by user id in two maps: one for users put in
 * memory, and one mirroring rows of the tab_cache_users table. A lookup tries memory first, then
 * the database rows, which are read in full once on the first miss. On a full miss it asks
 * UserController to fetch the user, and the reply comes back through WeakHandler on the main
 * thread and is stored with putUserToCache. Each put notifies the listeners, then writes every
 * in-memory user whose id is not yet in the table, on the app thread pool. init must run before
 * puts and lookups.
 */
package com.easemob.hunxin.applib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.privinia.app.ZubuApp;
import com.privinia.controller.UserController;
import com.privinia.databases.SQLitesHelper;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.utils.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

public class UserTable {

    private static UserTable mInstance;
    /**
     * Application context set by init; it stays null until then, and putUserToCache and
     * getUserFromCacheSync throw while it is null.
     */
    private Context mContext;
    private final static String TAG = "UserTable";
    /**
     * Code the fetch request carries; WeakHandler stores a user only for messages with this code.
     */
    private final static int HANDLER_WHAT_FATCH_USER = 120;
    private WeakHandler mHandler;

    private UserController mUserController;

    public interface OnCacheUserChangedListener {
        void onCacheUserChanged();

    }

    /**
     * 内存中的用户缓存，以用户id为键
     */
    public final SparseArray<User> userTable = new SparseArray<User>();
    /**
     * 存储从数据库中读取出的用户数据
     */
    public final SparseArray<User> dbUserTable = new SparseArray<User>();

    /**
     * Set true before the first full table read, and never reset, so the table is read at most
     * once across lookups and writes.
     */
    private boolean isLoadedFromDB;
    /**
     * Vector allows duplicates, so a listener registered twice is called twice per change, and one
     * remove drops only one copy.
     */
    private Vector<OnCacheUserChangedListener> cacheUserChangedListener = new Vector<OnCacheUserChangedListener>();


    public static UserTable getInstance() {
        synchronized (UserTable.class) {
            if (mInstance == null) {
                synchronized (UserTable.class) {
                    mInstance = new UserTable();
                }
            }
        }

        return mInstance;
    }

    public void registerCacheUsrChangedListener(OnCacheUserChangedListener listener) {

        if (listener != null) {
            cacheUserChangedListener.add(listener);
            // Called at once so a new listener can read the current cache without waiting for the
            // next change.
            listener.onCacheUserChanged();
        }
    }

    public void unregisterCacheUserChangedListener(OnCacheUserChangedListener listener) {
        if (listener != null) {
            cacheUserChangedListener.remove(listener);
        }
    }

    /**
     * 初始化方法，必须在使用其它方法之前调用
     *
     * @param context
     */
    public void init(Context context) {
        // The application context is kept, so the long-lived singleton does not hold on to a
        // shorter-lived context.
        this.mContext = context.getApplicationContext();
    }

    /**
     * <pre>
     * 此方法放入内存中之后，会开启新线程异步的执行存储到数据库中的操作
     * 是否真的需要存储到数据库中，存储时会先做过滤
     * @param user
     * </pre>
     */
    public synchronized void putUserToCache(User user) {

        if (mContext == null) {

            throw new IllegalStateException("you don't call init method");
        }

        synchronized (UserTable.class) {
            // user must not be null; a later put with the same id replaces the earlier object.
            userTable.put(user.getUserId(), user);
            for (OnCacheUserChangedListener listener : cacheUserChangedListener) {
                if (listener != null) {
                    listener.onCacheUserChanged();
                }

            }
        }

        // Persists the whole memory map, not only this user; addUserToDB skips ids that are
        // already stored.
        cacheNowUserTablesAsync(null, -1);
    }

    /**
     * <pre>
     * 此方法根据id依次在内存、数据库中查找用户数据，
     * 都没有找到时发起网络请求获取该用户，本次返回null
     * </pre>
     *
     * @param id
     * @return
     */
    public synchronized User getUserFromCacheSync(int id) {
        if (mContext == null) {

            throw new IllegalStateException("you don't call init method");
        }

        synchronized (UserTable.class) {
            User user = userTable.get(id);

            if (user == null) {
                // Database rows count as hits too, so a user stored in an earlier run is found
                // without a network call.
                user = dbUserTable.get(id);
            }

            if (user == null && !isLoadedFromDB) {
                synchronized (UserTable.class) {
                    // The flag is set before the read, so a later miss does not read the table
                    // again even if this read finds nothing.
                    isLoadedFromDB = true;
                    loadUserToUserTable(mContext);
                    user = dbUserTable.get(id);
                }

            }

            if (user == null) {
                Log.e(TAG, "not found cached user,prepare fatching user");
                // The fetch starts here, but the caller still gets null now; the fetched user
                // reaches userTable later through WeakHandler and putUserToCache.
                addUserFatchUserTask(id);
            }

            return user;
        }
    }

    /**
     * Posts a Response to handler: obj holds the user or null, and isSuccessful is true only when
     * the user was found. handler must not be null, and a first miss reports failure even though a
     * fetch has started.
     */
    public synchronized void getUserFromCacheAsync(final int userId, final Handler handler, final int what) {

        ZubuApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Response res = new Response();
                try {

                    res.obj = getUserFromCacheSync(userId);
                    res.isSuccessful = res.obj != null ? true : false;

                } catch (Exception e) {
                    Log.e(TAG, e);
                    res.isSuccessful = false;
                } finally {
                    // Posting from finally means the caller hears back even when the lookup
                    // throws, for instance before init.
                    handler.obtainMessage(what, res).sendToTarget();
                }
            }
        });
    }

    private void loadUserToUserTable(Context mContext) {

        // Listeners are told only when the read adds new ids; reading ids that are already present
        // leaves the size unchanged and sends nothing.
        int loadBefore = dbUserTable.size();
        ArrayList<User> user = loadUserFromDB(mContext);
        for (User u : user) {
            dbUserTable.put(u.getUserId(), u);
        }

        if (dbUserTable.size() != loadBefore) {
            for (OnCacheUserChangedListener listener : cacheUserChangedListener) {
                if (listener != null) {
                    listener.onCacheUserChanged();
                }

            }
        }


    }

    private ArrayList<User> loadUserFromDB(Context context) {
        SQLiteDatabase database = new SQLitesHelper(context).getReadableDatabase();
        // The cursor reads columns by position, so indexes 0, 1 and 2 below must follow this
        // order: name, icon, id.
        String[] protect = {"user_name", "user_icon", "user_id"};

        Cursor cursor = database.query("tab_cache_users",
                protect, null, null, null, null, null);
        ArrayList<User> users = new ArrayList<User>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                User user = new User();
                user.setUserName(cursor.getString(0));
                user.setUserIcon(cursor.getString(1));
                user.setUserId(cursor.getInt(2));
                users.add(user);
            }
            cursor.close();
        }
        database.close();
        return users;
    }


    /**
     * <p>
     * 从需要写入的user中去掉内存表中另有实例的和数据库表中已有的，只返回还需要添加的
     * </p>
     *
     * @param needAddUser 准备写入user表的集合
     * @return
     */
    private ArrayList<User> filterUser(ArrayList<User> needAddUser) {

        // For ids held in memory, a list entry is dropped only when it is a different object from
        // the one in userTable; the same object is kept for the database check below.
        for (int i = 0; i < userTable.size(); i++) {
            User user = userTable.get(userTable.keyAt(i));
            User containUser = contain(needAddUser, user);
            if (containUser != null && containUser != user) {
                needAddUser.remove(containUser);
            }

        }

        // Entries whose id is already a database row are dropped. Example: userTable {5: A, 7: B},
        // dbUserTable {5: A2}, list [A, B]; the first loop keeps both, this loop drops A, so only
        // B is inserted.
        for (int i = 0; i < dbUserTable.size(); i++) {
            User user = dbUserTable.get(dbUserTable.keyAt(i));
            User containUser = contain(needAddUser, user);
            if (containUser != null) {
                needAddUser.remove(containUser);
            }

        }


        // The caller's list is changed in place and then returned.
        return needAddUser;
    }

    private User contain(ArrayList<User> users, User user) {
        for (User u : users) {
            if (u != null && u.getUserId() == user.getUserId()) {
                return u;
            }
        }

        return null;
    }

    /**
     * 缓存方法
     *
     * @param users   准备写入的数据
     * @param context
     * @return
     */
    public boolean cacheSync(ArrayList<User> users, Context context) {

        // A null list gives false; otherwise the result is whether addUserToDB inserted a row, so
        // a list whose users are all stored already also gives false.
        if (users == null) {
            return false;
        }

        return addUserToDB(users, context);
    }

    /**
     * Runs cacheSync on the thread pool; any exception counts as failure, and a Response is posted
     * only when handler is given.
     */
    public void cacheAsync(final ArrayList<User> users, final Context context, final Handler handler, final int what) {
        ZubuApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Response res = new Response();

                try {
                    res.isSuccessful = cacheSync(users, context);
                } catch (Exception e) {
                    res.isSuccessful = false;
                } finally {
                    if (handler != null) {
                        handler.obtainMessage(what, res).sendToTarget();
                    }
                }
            }
        });
    }

    public void cacheNowUserTablesAsync(final Handler handler, final int what) {
        ZubuApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Response res = new Response();
                try {
                    ArrayList<User> users = new ArrayList<User>();
                    // The values are copied under the instance lock, which putUserToCache also
                    // holds while it writes, so the copy does not interleave with a put.
                    synchronized (UserTable.this) {
                        for (int i = 0; i < userTable.size(); i++) {
                            User user = userTable.valueAt(i);
                            users.add(user);
                        }
                    }


                    res.isSuccessful = cacheSync(users, mContext);
                } catch (Exception e) {
                    Log.e(TAG, e);
                    res.isSuccessful = false;
                } finally {
                    if (handler != null) {
                        handler.obtainMessage(what, res).sendToTarget();
                    }
                }
            }
        });
    }


    /**
     * 将过滤后的用户写入数据库，并放入dbUserTable
     *
     * @param users
     * @param context
     * @return
     */
    private synchronized boolean addUserToDB(ArrayList<User> users, Context context) {

        // The table is read before filtering, so ids stored in an earlier run are known and are
        // not inserted twice.
        if (!isLoadedFromDB) {
            isLoadedFromDB = true;
            loadUserToUserTable(context);
        }

        SQLiteDatabase database = new SQLitesHelper(context).getWritableDatabase();

        int affect = 0;

        ArrayList<User> list = filterUser(users);

        for (User u : list) {
            String[] protect = {"user_name", "user_icon", "user_id"};
            ContentValues values = new ContentValues();
            values.put(protect[0], u.getUserName());
            values.put(protect[1], u.getUserIcon());
            values.put(protect[2], u.getUserId());

            // insert returns the new row id, or -1 on failure. affect sums the ids of successful
            // inserts, so the result is true once any row goes in with a positive id, and false
            // for an empty filtered list.
            long temp = database.insert("tab_cache_users", null, values);
            if (temp != -1)
                affect += temp;
        }
        database.close();

        // Filtered users go into dbUserTable so later filtering and lookups see them without
        // reading the table again; this includes any user whose insert returned -1.
        for (int i = 0, count = list.size(); i < count; i++) {

            User user = list.get(i);
            dbUserTable.put(user.getUserId(), user);
        }

        return affect > 0;
    }

    /**
     * Receives fetch results on the main looper and holds the table only weakly; a message that
     * arrives after the table is collected, or that carries no Response, is ignored.
     */
    private static class WeakHandler extends Handler {
        WeakReference<UserTable> outClassRef;

        public WeakHandler(UserTable outClass) {
            super(Looper.getMainLooper());
            outClassRef = new WeakReference<UserTable>(outClass);
        }

        @Override
        public void handleMessage(Message msg) {
            UserTable outClassObj = outClassRef.get();
            if (msg.obj instanceof Response && outClassObj != null) {
                Response res = (Response) msg.obj;
                switch (msg.what) {
                    case HANDLER_WHAT_FATCH_USER:
                        if (res.isSuccessful) {
                            // The cast assumes a successful fetch puts a User in obj; storing it
                            // notifies the listeners and persists the user.
                            outClassObj.putUserToCache((User) res.obj);
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }

    private void addUserFatchUserTask(int id) {
        initHandlerAndController();
        mUserController.pushUserInfoTocache(id, HANDLER_WHAT_FATCH_USER);
    }

    /**
     * The handler and controller are created once and reused, so every fetch reports to the same
     * handler.
     */
    private void initHandlerAndController() {

        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }

        if (mUserController == null) {
            mUserController = new UserController(mContext, mHandler);
        }
    }


}
