package com.zaltatro.fanxing.shortvideo.controller;

public interface EditController {
}
