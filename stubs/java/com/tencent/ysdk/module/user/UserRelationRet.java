// Stand-in for the Tencent YSDK relation result (not served by any registry): a plain stand-in.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
