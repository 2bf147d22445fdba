package com.lib.bizcommon.func

import android.os.Parcelable

/**
 * 结果内容数据基类
 */
abstract class ResultContentData : Parcelable
