package com.lorbeto.core.phone.waiter;

import com.google.gson.reflect.TypeToken;

final class ShareMessageTypeToken extends TypeToken<ShareMessage>{
}
