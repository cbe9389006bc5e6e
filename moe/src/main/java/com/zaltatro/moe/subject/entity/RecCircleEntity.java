package com.zaltatro.moe.subject.entity;

import java.io.Serializable;

/** One recommended circle row; its holder shows the row's layout as it is and reads no field. */
public class RecCircleEntity implements Serializable {
}
