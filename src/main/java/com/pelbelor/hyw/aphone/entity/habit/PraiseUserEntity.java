package com.pelbelor.hyw.aphone.entity.habit;

/**
 * 点赞人，PraiseAdapter 的行不读取任何字段
 */
public class PraiseUserEntity {
}
