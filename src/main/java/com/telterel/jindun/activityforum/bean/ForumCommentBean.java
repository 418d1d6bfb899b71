package com.telterel.jindun.activityforum.bean;

/**
 * 帖子评论: 与帖子同样的字段(Id, Content, PublicDate, PublicUserName, PublicUserImg, Title)
 */
public class ForumCommentBean extends NewForumBean {
}
