package com.lorbeto.importdata.view;

/**
 * 交换状态
 */
enum ExchangeState{
    /** 进行中*/
    STATE_DOING,
    /** 成功*/
    STATE_SUCCESS,
    /** 失败*/
    STATE_FAILURE;
}
