package com.welsatec.bytefun.base.repo

/**
 * <管理配置>返回结果
 */
data class ConfigResult(
    var id:Int = -1,
    var configFields:String?="",//配置字段
    var configInfo:String?="",//配置内容
    var picture:String?="",
    var remark:String?=""
)
