/*
 * Holds the single MetaAdApiImpl, created on first getInstance access.
 */
package ad.sdk;

import ad.callback.MetaAdApi;

/**
 * 单例持有类
 */
final class MetaAdApiHolder {
    final static MetaAdApi INSTANCE = new MetaAdApiImpl();
}
