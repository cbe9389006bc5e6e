/*
 * Holds a lyric lookup result: a keyword, a ugc int, a proposal string and a list of
 * CandidatesEntity. Each candidate describes one match with song, singer, language, duration,
 * score, adjust, krctype, several uid and name strings, an id and an accesskey. On the outer class
 * only candidates has accessors. CandidatesEntity is a non-static inner class, so code that builds
 * one with new needs an enclosing LyricInfoEntity instance, and each candidate keeps a hidden
 * reference to that instance.
 */
package com.zaltatro.fanxing.shortvideo.song.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class LyricInfoEntity implements Marker {

    /**
     * keyword, ugc and proposal have no getter or setter in this class.
     */
    private String keyword;
    private int ugc;
    private String proposal;
    /**
     * Null until setCandidates runs; getCandidates hands back this same list object, so changes
     * made through it show up here.
     */
    private List<CandidatesEntity> candidates;

    public List<CandidatesEntity> getCandidates() {
        return candidates;
    }

    public void setCandidates(List<CandidatesEntity> candidates) {
        this.candidates = candidates;
    }

    /**
     * Every field is private and reachable only through its own setter and getter, with no
     * defaults or conversion: a never-set int reads as 0 and a never-set string as null.
     */
    public class CandidatesEntity implements Marker{
        private String song;
        private int hitlayer;
        private int krctype;
        private String singer;
        private String language;
        private String originame;
        private int duration;
        private String transuid;
        private int score;
        private String uid;
        private String transname;
        private String accesskey;
        private int adjust;
        private String nickname;
        private String soundname;
        private String origiuid;
        private String id;
        private String sounduid;

        public void setSong(String song) {
            this.song = song;
        }

        public void setHitlayer(int hitlayer) {
            this.hitlayer = hitlayer;
        }


        public void setSinger(String singer) {
            this.singer = singer;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setOriginame(String originame) {
            this.originame = originame;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setTransuid(String transuid) {
            this.transuid = transuid;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setTransname(String transname) {
            this.transname = transname;
        }

        public void setAccesskey(String accesskey) {
            this.accesskey = accesskey;
        }

        public void setAdjust(int adjust) {
            this.adjust = adjust;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSoundname(String soundname) {
            this.soundname = soundname;
        }

        public void setKrctype(int krctype) {
            this.krctype = krctype;
        }

        public void setOrigiuid(String origiuid) {
            this.origiuid = origiuid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSounduid(String sounduid) {
            this.sounduid = sounduid;
        }

        public String getSong() {
            return song;
        }

        public int getHitlayer() {
            return hitlayer;
        }

        public String getSinger() {
            return singer;
        }

        public String getLanguage() {
            return language;
        }

        public String getOriginame() {
            return originame;
        }

        public int getDuration() {
            return duration;
        }

        public String getTransuid() {
            return transuid;
        }

        public int getScore() {
            return score;
        }

        public String getUid() {
            return uid;
        }

        public String getTransname() {
            return transname;
        }

        public String getAccesskey() {
            return accesskey;
        }

        public int getAdjust() {
            return adjust;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSoundname() {
            return soundname;
        }

        public int getKrctype() {
            return krctype;
        }

        public String getOrigiuid() {
            return origiuid;
        }

        public String getId() {
            return id;
        }

        public String getSounduid() {
            return sounduid;
        }
    }
}
