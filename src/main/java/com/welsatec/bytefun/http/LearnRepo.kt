package com.welsatec.bytefun.http

import android.util.Log
import com.welsatec.bytefun.base.check
import com.welsatec.bytefun.utils.AppUtils

/**
 * The one Api instance for the learn-words host (card lists, mini-program entries, ad exposure).
 */
val repo: Api by lazy { Api.create(AppUtils.getAppContext()) }

/**
 * Each loader gives the list, or null when the request fails or answers a non-zero code.
 */
suspend fun loadWordCards(): List<Card>? = loadCards { repo.getWordsList() }

suspend fun loadFruitCards(): List<Card>? = loadCards { repo.getFruitsList() }

suspend fun loadAnimalCards(): List<Card>? = loadCards { repo.getAnimalsList() }

/** 称呼 (family names) are the nick cards. */
suspend fun loadNickCards(): List<Card>? = loadCards { repo.getAppellationList() }

private suspend fun loadCards(request: suspend () -> Base<ArrayList<Card>>): List<Card>? =
    try {
        request().check()?.data
    } catch (e: Exception) {
        Log.e("LearnRepo", "loadCards: ${e.message}")
        null
    }

suspend fun requestMiniData(): Base<ArrayList<Drive>> = repo.getDriveTraffic()
