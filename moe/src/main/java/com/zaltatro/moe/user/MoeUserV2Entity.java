package com.zaltatro.moe.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in user's own profile page: the profile fields of MoeUserEntity plus the phone
 * binding, the welcome link, the user's circles (with the recommended ones shown when there are
 * none) and the plans the user started and joined. Gson fills it from the user-info reply.
 */
public class MoeUserV2Entity extends MoeUserEntity {

    private int is_mobile_bind;
    private String welcome_url;
    private String block_cnt;
    private ArrayList<BlockInfoEntity> block;
    private ArrayList<BlockInfoEntity> block_rec;
    private ArrayList<PlanEntity> send;
    private ArrayList<PlanEntity> vote;
    private int day_task_reddot;

    public int getIs_mobile_bind() {
        return is_mobile_bind;
    }

    public void setIs_mobile_bind(int is_mobile_bind) {
        this.is_mobile_bind = is_mobile_bind;
    }

    /** Above 0 while the day's tasks have news for the user. */
    public int getDay_task_reddot() {
        return day_task_reddot;
    }

    public String getWelcome_url() {
        return welcome_url;
    }

    public String getBlock_cnt() {
        return block_cnt;
    }

    /**
     * Never null: a reply without circles gives an empty list.
     */
    public ArrayList<BlockInfoEntity> getBlock() {
        if (block == null) {
            block = new ArrayList<>();
        }
        return block;
    }

    public ArrayList<BlockInfoEntity> getBlock_rec() {
        return block_rec;
    }

    public ArrayList<PlanEntity> getSend() {
        return send;
    }

    public ArrayList<PlanEntity> getVote() {
        return vote;
    }

    /**
     * A circle of the user; is_reddot is 1 while it has news the user has not seen.
     */
    public static class BlockInfoEntity implements Serializable {
        private int id;
        private String name;
        private String img_url;
        private int is_reddot;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getIs_reddot() {
            return is_reddot;
        }

        public void setIs_reddot(int is_reddot) {
            this.is_reddot = is_reddot;
        }
    }

    /**
     * A plan the user started (send) or joined (vote), with its starter. Status 1 is in
     * progress, 2 closed, 0 under review and -1 rejected.
     */
    public static class PlanEntity implements Serializable {
        private String train_id;
        private int status;
        private MoeUserEntity user;

        public String getTrain_id() {
            return train_id;
        }

        public int getStatus() {
            return status;
        }

        public MoeUserEntity getUser() {
            return user;
        }

        /**
         * A started plan's page opens in every state this version knows (under review, rejected,
         * in progress, closed).
         */
        public boolean isCanOnClickByMySend() {
            return status >= -1 && status <= 2;
        }

        /**
         * A joined plan's page opens while it runs and after it closed.
         */
        public boolean isCanClickByMyJoin() {
            return status == 1 || status == 2;
        }
    }
}
