package im.event;

/**
 * IM 账号退出
 */
public class EventIMLogout {
}
