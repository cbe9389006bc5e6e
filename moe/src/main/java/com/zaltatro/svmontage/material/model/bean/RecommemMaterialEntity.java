/*
 * Response model for recommended materials: a list of catalogs, each with a name, an id and its
 * own list of video material entities.
 */
package com.zaltatro.svmontage.material.model.bean;

import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class RecommemMaterialEntity implements Marker {
    public List<MaterialCatalogs> catalogList;

    public static class MaterialCatalogs implements Marker {

        public String catalogName;
        public int catalogId;
        
        public List<VideoMaterialEntity> list;
    }
}
