/*
 * Event pairing a plate entity with an integer action code, both public and set by the
 * constructor.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;

public class PlateAction {
    public int action;
    public CmyInfoListDetailEntity plate;
    public PlateAction(CmyInfoListDetailEntity plate,int action){
        this.action = action;
        this.plate = plate;
    }
}
