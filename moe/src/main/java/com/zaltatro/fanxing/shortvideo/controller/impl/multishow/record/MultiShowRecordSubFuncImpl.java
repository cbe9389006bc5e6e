package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.record;

public class MultiShowRecordSubFuncImpl {
}
