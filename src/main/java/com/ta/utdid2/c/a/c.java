/*
 * Mirrors a key-value set between a SharedPreferences file named prefsName and a b_2 object
 * obtained from a d built on the directory dirName under external storage, and uses timestamps to
 * decide which copy wins. The constructor reads both sides' "t" stamps, or their "t2" stamps when
 * useSecondaryTime is set, copies the winning side over the other, and may then write the current
 * time as "t2". putString and remove go through c(), which creates editors for both sides on first
 * use. commit() stamps "t", commits the local editor, and then commits, creates or reloads the
 * external side according to the storage state. getString reads the local value first and falls
 * back to the external one.
 */
package com.ta.utdid2.c.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.b.a.i;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class c {
    /**
     * e is the preferences file name and f the directory name, and commit() reuses both to reopen
     * the two sides.
     */
    private String e = "";
    private String f = "";
    private boolean g = false;
    /**
     * h is set when external storage is mounted either read-only or read-write, and i_3 only when
     * it is read-write. i_3 gates creation of the external editor in c().
     */
    private boolean h = false;
    private boolean i_3 = false;
    /**
     * a and a_7 are the local prefs and their editor, a_6 and a_8 the external object and its
     * editor, a_9 the d for the external directory, and j the useSecondaryTime flag.
     */
    private SharedPreferences a = null;
    private b_2 a_6 = null;
    private SharedPreferences.Editor a_7 = null;
    private b_2.a_2 a_8 = null;
    private Context mContext = null;
    private d a_9 = null;
    private boolean j = false;

    public c(Context context, String dirName, String prefsName, boolean isMaster, boolean useSecondaryTime) {
        // A side that cannot be read leaves its time at 0, which the stamping step at the end
        // treats as a missing copy.
        long localTime = 0L;
        long externalTime = 0L;
        this.g = false;
        this.a = null;
        this.a_6 = null;
        this.a_7 = null;
        this.a_8 = null;
        this.a_9 = null;
        this.j = false;
        this.g = isMaster;
        this.j = useSecondaryTime;
        this.e = prefsName;//文件名
        this.f = dirName;//空间名
        this.mContext = context;
        // Without a context there is no local file, so localTime stays 0 and the external side is
        // never opened.
        if(context != null) {
        	//实例化本地文件
            this.a = context.getSharedPreferences(prefsName, 0);
            //读取本地更新时间戳
            localTime = this.a.getLong("t", 0L);
        }

        //判断外部存储是否可读写
        String externalStorageState = null;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception stateException) {
            stateException.printStackTrace();
        }

        // "mounted" sets both h and i_3, and "mounted_ro" sets only h. A state rejected by i.a, or
        // any other state, clears both flags.
        if(i.a(externalStorageState)) {
            this.i_3 = false;
            this.h = false;
        } else if(externalStorageState.equals("mounted")) {
            this.i_3 = true;
            this.h = true;
        } else if(externalStorageState.equals("mounted_ro")) {
            this.h = true;
            this.i_3 = false;
        } else {
            this.i_3 = false;
            this.h = false;
        }

        // The external side is opened only with readable storage, a context and a dirName that
        // passes the i.a check.
        if((this.h || this.i_3)
        		&& context != null 
        		&& !i.a(dirName)) {
        	
        	//初始化外部存储对象
            this.a_9 = this.a(dirName);
            if(this.a_9 != null) {
                try {
                	//读取外部存储的文件
                    this.a_6 = this.a_9.a(prefsName, 0);
                    externalTime = this.a_6.getLong("t", 0L);
                    //不采取双时间戳
                    if(!useSecondaryTime) {
                        // In single-stamp mode the side with the larger "t" overwrites the other,
                        // and a tie copies local to external. For example, local 200 with external
                        // 100 copies local out, while local 100 with external 200 copies external
                        // in.
                        if(localTime > externalTime) {
                            //拷贝文件 本地-->外部
                            this.a(this.a, this.a_6);
                            // Each side is fetched again after a copy into it, so the held handle
                            // reflects the copied entries.
                            this.a_6 = this.a_9.a(prefsName, 0);//再取一遍文件
                        } else if(localTime < externalTime) {
                            //拷贝文件 外部-->本地
                            this.a(this.a_6, this.a);
                            this.a = context.getSharedPreferences(prefsName, 0);
                        } else if(localTime == externalTime) {
                        	
                        	//拷贝文件 本地-->外部
                            this.a(this.a, this.a_6);
                            this.a_6 = this.a_9.a(prefsName, 0);
                        }
                    } else {//采取双时间戳
                        // In dual-stamp mode the smaller nonzero "t2" wins, the reverse of
                        // single-stamp mode; for example, local 100 with external 300 copies local
                        // to external. A zero stamp counts as absent, so the side holding a stamp
                        // is copied over it, and equal stamps copy local out.
                        localTime = this.a.getLong("t2", 0L);
                        externalTime = this.a_6.getLong("t2", 0L);
                        if(localTime < externalTime && localTime > 0L) {
                            this.a(this.a, this.a_6);
                            this.a_6 = this.a_9.a(prefsName, 0);
                        } else if(localTime > externalTime && externalTime > 0L) {
                            this.a(this.a_6, this.a);
                            this.a = context.getSharedPreferences(prefsName, 0);
                        } else if(localTime == 0L && externalTime > 0L) {
                            this.a(this.a_6, this.a);
                            this.a = context.getSharedPreferences(prefsName, 0);
                        } else if(externalTime == 0L && localTime > 0L) {
                            this.a(this.a, this.a_6);
                            this.a_6 = this.a_9.a(prefsName, 0);
                        } else if(localTime == externalTime) {
                            this.a(this.a, this.a_6);
                            this.a_6 = this.a_9.a(prefsName, 0);
                        }
                    }
                } catch (Exception syncException) {
                    ;
                }
            }
        }

        // At this point both variables hold "t2" values in dual mode and "t" values otherwise. The
        // current time is written as "t2" when they differ or are both zero, but in dual mode only
        // when both are zero. For example, in single mode a local "t" of 200 with no external copy
        // stamps "t2" locally.
        if(localTime != externalTime || localTime == 0L && externalTime == 0L) {
        	//取系统时间
            long nowTime = System.currentTimeMillis();
            if(!this.j||(this.j)&&(localTime == 0L && externalTime == 0L)) {
                //更新已有文件的t2字段
            	if(this.a != null) {
                    SharedPreferences.Editor localEditor = this.a.edit();
                    localEditor.putLong("t2",nowTime);
                    localEditor.commit();
                }

                try {
                    if(this.a_6 != null) {
                        // The external side gets the same "t2" stamp, and any exception raised
                        // while writing it is caught here.
                        b_2.a_2 externalEditor = this.a_6.a();
                        externalEditor.a("t2",nowTime);
                        externalEditor.commit();
                    }
                } catch (Exception writeException) {
                    ;
                }
            }
        }

    }

    /**
     * Returns null when no directory can be resolved. Otherwise it also stores the new d in a_9,
     * which commit() uses to reload a_6.
     */
    private d a(String dirName) {
        File dirFile = this.a_6(dirName);
        if(dirFile != null) {
            this.a_9 = new d(dirFile.getAbsolutePath());
            return this.a_9;
        } else {
            return null;
        }
    }

    private File a_6(String dirName) {
        File storage = Environment.getExternalStorageDirectory();
        if(storage != null) {
            // Builds the path storage root, separator, dirName, and creates any missing
            // directories. The File is returned whether or not mkdirs succeeds.
            File d = new File(String.format("%s%s%s", new Object[]{storage.getAbsolutePath(), File.separator, dirName}));
            if(d != null && !d.exists()) {
                d.mkdirs();
            }

            return d;
        } else {
            return null;
        }
    }

    /**
     * Copies the local entries into the external object through its editor, after calling that
     * editor's b(). Only String, Integer, Long, Float and Boolean values are copied, so other
     * types such as string sets are not.
     */
    private void a(SharedPreferences localPrefs, b_2 externalPrefs) {
        if(localPrefs != null && externalPrefs != null) {
            b_2.a_2 editor = externalPrefs.a();
            if(editor != null) {
                editor.b();
                Map map = localPrefs.getAll();
                Iterator iter = map.entrySet().iterator();

                while(iter.hasNext()) {
                    Map.Entry entry = (Map.Entry)iter.next();
                    String key = (String)entry.getKey();
                    Object val = entry.getValue();
                    if (val instanceof String) {
                        editor.a(key, (String) val);
                    } else if(val instanceof Integer) {
                        editor.a(key, ((Integer)val).intValue());
                    } else if(val instanceof Long) {
                        editor.a(key, ((Long)val).longValue());
                    } else if(val instanceof Float) {
                        editor.a(key, ((Float)val).floatValue());
                    } else if(val instanceof Boolean) {
                        editor.a(key, ((Boolean)val).booleanValue());
                    }
                }

                editor.commit();
            }
        }
    }

    private void a(b_2 externalPrefs, SharedPreferences localPrefs) {
        if(externalPrefs != null && localPrefs != null) {
            SharedPreferences.Editor editor = localPrefs.edit();
            if(editor != null) {
                // The local editor is cleared first, so after commit the local file holds only the
                // external entries of the five copied types, and keys that existed only locally
                // are gone.
                editor.clear();
                java.util.Map.Entry val=null;
                Map map = externalPrefs.getAll();
                Iterator iter = map.entrySet().iterator();

                while(iter.hasNext()) {
                    val = (java.util.Map.Entry)iter.next();
                    String key = (String)val.getKey();
                    Object value = val.getValue();
                    if (value instanceof String) {
                        editor.putString(key, (String) value);
                    } else if(value instanceof Integer) {
                        editor.putInt(key, ((Integer)value).intValue());
                    } else if(value instanceof Long) {
                        editor.putLong(key, ((Long)value).longValue());
                    } else if(value instanceof Float) {
                        editor.putFloat(key, ((Float)value).floatValue());
                    } else if(value instanceof Boolean) {
                        editor.putBoolean(key, ((Boolean)value).booleanValue());
                    }
                }

                editor.commit();
            }
        }

    }

    /**
     * Returns the result of a_6.a_6(), or false when there is no external object. When that result
     * is false, a full commit() also runs.
     */
    private boolean b() {
        boolean exceptionFlag = false;
        if(this.a_6 != null) {
            exceptionFlag = this.a_6.a_6();
            if(!exceptionFlag) {
                this.commit();
            }
        }

        return exceptionFlag;
    }

    /**
     * Each editor is created once and then reused. The external editor is created only when
     * storage was writable at construction and a_6 exists. The method ends with b(), which may
     * commit.
     */
    private void c() {
        if(this.a_7 == null && this.a != null) {
            this.a_7 = this.a.edit();
        }

        if(this.i_3 && this.a_8 == null && this.a_6 != null) {
            this.a_8 = this.a_6.a();
        }

        this.b();
    }

    public void putString(String key, String value) {
        // Keys rejected by i.a and the key "t" are ignored, because "t" holds the timestamp the
        // sync compares. Writes go to whichever editors exist and stay pending until commit().
        if(!i.a(key) && !key.equals("t")) {
            this.c();
            if(this.a_7 != null) {
                this.a_7.putString(key, value);
            }

            if(this.a_8 != null) {
                this.a_8.a(key, value);
            }

        }
    }

    public void remove(String key) {
        // Follows the same key rules as putString and applies the removal to both editors.
        if(!i.a(key) && !key.equals("t")) {
            this.c();
            if(this.a_7 != null) {
                this.a_7.remove(key);//移除键
            }

            if(this.a_8 != null) {
                this.a_8.a(key);
            }

        }
    }

    /**
     * Returns false if the local commit or the existing external editor's commit fails, and true
     * otherwise, including when nothing was pending.
     */
    public boolean commit() {
        boolean pResult = true;
        long nowTime = System.currentTimeMillis();
        if(this.a_7 != null) {
            // In dual-stamp mode "t" is left untouched, so only single-stamp mode refreshes it on
            // each commit.
            if(!this.j) {//不是双时间戳
                if (this.a != null) {//填字段t
                    this.a_7.putLong("t", nowTime);
                }
            }
            if(!this.a_7.commit()) {//提交本地
                pResult = false;
            }
        }
        if(this.a != null && this.mContext != null) {
            // The local handle is fetched again so later reads see the committed file.
            this.a = this.mContext.getSharedPreferences(this.e, 0);//重新取本地文件句柄
        }
        String externalStorageState = null;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception stateException) {
            stateException.printStackTrace();
        }
        if(!i.a(externalStorageState)) {//读写外部存储
            if(externalStorageState.equals("mounted")) {
                // If the external side was never opened, for instance because storage was
                // unavailable at construction but is mounted now, it is created and synced here.
                // Local is copied to external normally, and external to local in dual-stamp mode;
                // then a fresh external editor is kept.
                if(this.a_6 == null) {
                    d prefsDir = this.a(this.f);
                    if(prefsDir != null) {
                        this.a_6 = prefsDir.a(this.e,0);
                        if(!this.j) {
                            this.a(this.a, this.a_6);
                        } else {
                            this.a(this.a_6, this.a);
                        }

                        this.a_8 = this.a_6.a();
                    }
                } else if(this.a_8 != null && !this.a_8.commit()) {
                    pResult = false;
                }
            }

            // && binds tighter than ||, so a_6 is reloaded when storage is mounted, or when it is
            // mounted read-only and a_6 already exists, provided a_9 is set.
            if(externalStorageState.equals("mounted") || externalStorageState.equals("mounted_ro") && this.a_6 != null) {
                try {
                    if(this.a_9 != null) {
                        this.a_6 = this.a_9.a(this.e,0);
                    }
                } catch (Exception reloadException) {
                    ;
                }
            }
        }

        return pResult;
    }

    /**
     * Calls b() first. A local value not rejected by i.a is returned; otherwise the external value
     * is returned, or the local result when there is no external object. For example, local ""
     * with external "x" yields "x".
     */
    public String getString(String key) {
        this.b();
        String pResult = "";
        if(this.a != null) {
            pResult = this.a.getString(key, "");
            if(!i.a(pResult)) {
                return pResult;
            }
        }

        return this.a_6 != null?this.a_6.getString(key, ""):pResult;
    }
}
