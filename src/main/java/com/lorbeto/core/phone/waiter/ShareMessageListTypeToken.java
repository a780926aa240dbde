package com.lorbeto.core.phone.waiter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ShareMessageListTypeToken extends TypeToken<List<ShareMessage>>{
}
