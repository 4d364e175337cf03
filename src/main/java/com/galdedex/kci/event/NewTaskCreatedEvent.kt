package com.galdedex.kci.event

/**
 * 增加了新的签到任务
 */
class NewTaskCreatedEvent
