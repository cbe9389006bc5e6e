/*
 * Provides a fixed, process-wide list of built-in stickers as SenseAR material objects whose
 * images live in the effect resource directory. The singleton builds the list once, on first
 * access. isLocalMaterial lets callers tell these entries apart from other SenseArMaterial
 * instances by checking both class and name prefix.
 */
package com.zaltatro.shortvideo.media.record;

import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;
import com.zaltatro.shortvideo.media.record.utils.FileUtils;
import com.sensetime.sensear.SenseArMaterial;

import java.util.ArrayList;
import java.util.List;

public class LocalKgMaterialManager {
    public static final String KUGOU_MATERIAL_PREFIX = "kugou_";
    private static volatile LocalKgMaterialManager mInstance;
    /**
     * The four arrays are parallel: index i of each one describes the same material, so they must
     * keep equal lengths and matching order.
     */
    private static String[] material_name_list = new String[]{KUGOU_MATERIAL_PREFIX + "bigface",
            KUGOU_MATERIAL_PREFIX + "alien"};
    private static String[] material_img_list = new String[]{"fx_sv_sense_time_bigface.png",
            "dk_sv_sense_time_alien.png"};
    private static int[] material_type_list = new int[]{6,
            8
    };
    private static String[] material_Id_list = new String[]{"2", "1"};
    private List<SenseArMaterial> materials;

    /**
     * Double-checked locking. The volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static LocalKgMaterialManager getInstance(){
        if(mInstance == null){
            synchronized (LocalKgMaterialManager.class){
                if (mInstance == null){
                    mInstance = new LocalKgMaterialManager();
                }
            }
        }
        return mInstance;
    }

    private LocalKgMaterialManager(){
        initMaterialList();
    }

    private void initMaterialList(){
        // The directory is read only once here, so a later change of the effect directory does not
        // update paths already built.
        String dir = SvResManager.getInstance().getSvEffectDir();
        dir = FileUtils.buildDirPath(dir);
        materials = new ArrayList<SenseArMaterial>();
        for(int i = 0; i < material_name_list.length; i++){
            KgArMaterial material = new KgArMaterial();
            material.name = material_name_list[i];
            material.mPath = dir + material_img_list[i];
            material.type = material_type_list[i];
            material.id = material_Id_list[i];
            materials.add(material);
        }
    }

    public List<SenseArMaterial> getLocalMaterialList(){
        return materials;
    }

    public static boolean isLocalMaterial(SenseArMaterial m){
        if (m == null){
            return false;
        }
        // A non-null material counts as local only if it is a KgArMaterial and its name also
        // carries the prefix; a KgArMaterial renamed without the prefix does not count.
        if(m instanceof LocalKgMaterialManager.KgArMaterial && m.name.startsWith(KUGOU_MATERIAL_PREFIX)){
            return true;
        } else {
            return false;
        }
    }


    /**
     * 扩展的一个材料类，本地没有使用到mAssetPath这个变量
     */
    public class KgArMaterial extends SenseArMaterial {
        @Deprecated
        public String mAssetPath = "";
        /**
         * 本地素材的路径
         */
        public String mPath = "";
    }
}
