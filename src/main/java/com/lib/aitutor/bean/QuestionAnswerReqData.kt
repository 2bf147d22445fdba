/*
 * Request data for question answering that declares no members beyond FileTagData.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard
import com.lib.bizcommon.bean.FileTagData

@NotProguard
class QuestionAnswerReqData : FileTagData()
